/*
 * Interface pairing an enabled flag with a settable key and a read-only label.
 */
package store;

import org.jetbrains.annotations.NotNull;

public interface PreferenceStore {
  void setEnabled(boolean value);

  boolean isEnabled();

  @NotNull String getLabel();

  void setKey(@NotNull String value);

  @NotNull String getKey();
}
