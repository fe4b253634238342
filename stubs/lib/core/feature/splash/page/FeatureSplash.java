// Stand-in for the maker's feature splash library (not served): shows its pages one after
// another, then tells the callback (may be null).
package lib.core.feature.splash.page;

public class FeatureSplash {
    private final FeaturePage[] pages;

    public FeatureSplash(FeaturePage... pages) {
        this.pages = pages;
    }

    public void start(Runnable onFinished) {
        showFrom(0, onFinished);
    }

    private void showFrom(int index, Runnable onFinished) {
        if (index >= pages.length) {
            if (onFinished != null) {
                onFinished.run();
            }
            return;
        }
        pages[index].show(result -> showFrom(index + 1, onFinished));
    }
}
