/*
 * Lookup interface returning a Survey for a string key; the result may be null.
 */
package session;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import survey.model.Survey;

public interface AttributeStore {

    @Nullable
    Survey findAttribute(@NotNull String key);
}
