/*
 * Callback interface with two no-argument methods, so implementations must supply both.
 */
package listener;

public interface ViewLifecycleListener {
  void onRefresh();

  void onClose();
}
