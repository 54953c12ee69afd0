package miroTo;

/**
 * Callbacks of a LoadingScene load.
 */
public interface ILoadingProcess {
	void loadingProcess(MultiSceneActivity activity);

	void onLoadFinish(MultiSceneActivity activity);
}
