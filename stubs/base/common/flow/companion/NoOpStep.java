// Stand-in for the maker's flow library (not served): a step with nothing to do.
package base.common.flow.companion;

import base.common.flow.step.core.Step;

public class NoOpStep extends Step {
    @Override
    protected void execute() {
        finish(Result.Skipped);
    }
}
