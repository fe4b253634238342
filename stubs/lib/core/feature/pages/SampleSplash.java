// Stand-in for the maker's feature pages (not served): the demo-mode splash. A demo unit asks
// nothing, so it ends at once.
package lib.core.feature.pages;

public class SampleSplash {
    public void start(Runnable onFinished) {
        if (onFinished != null) {
            onFinished.run();
        }
    }
}
