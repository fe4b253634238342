// Stand-in for the maker's flow library (not served): checks the link to the companion phone;
// skipped when no phone is paired, a success when it is connected, failed when paired but away.
package base.common.flow.companion;

import android.app.Activity;

import base.common.flow.step.core.Step;

import com.torsazo.wear.info.WearNodes;

public class CompanionLinkStep extends Step {
    private final Activity activity;

    public CompanionLinkStep(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void execute() {
        WearNodes nodes = WearNodes.get(activity);
        if (!nodes.isPaired()) {
            finish(Result.Skipped);
        } else {
            finish(nodes.isConnected() ? Result.Success : Result.Failed);
        }
    }
}
