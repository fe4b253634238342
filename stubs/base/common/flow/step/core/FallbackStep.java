// Stand-in for the maker's flow library (not served): runs its steps in order until one does
// not skip, and ends as that one did (Skipped when all skipped).
package base.common.flow.step.core;

public class FallbackStep extends Step {
    private final Step[] steps;

    public FallbackStep(Step... steps) {
        this.steps = steps;
    }

    @Override
    protected void execute() {
        runFrom(0);
    }

    private void runFrom(int index) {
        if (index >= steps.length) {
            finish(Result.Skipped);
            return;
        }
        steps[index].flowCallback = (finished, result) -> {
            if (result == Result.Skipped) {
                runFrom(index + 1);
            } else {
                finish(result);
            }
        };
        steps[index].start();
    }
}
