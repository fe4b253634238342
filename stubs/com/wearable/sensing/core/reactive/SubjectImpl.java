// Stand-in for the maker's sensing library (not served): the Subject implementation (Subject
// itself is one).
package com.wearable.sensing.core.reactive;

import lib.common.fit.core.observable.Subject;

public class SubjectImpl<T> extends Subject<T> {
}
