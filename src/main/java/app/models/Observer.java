/*
 * Callback that GameState invokes on each listener whenever notifyListeners runs.
 */
package app.models;

public interface Observer {

	public void onStateChanged();

}
