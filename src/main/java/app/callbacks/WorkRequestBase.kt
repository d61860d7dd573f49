/*
 * Abstract base holding a request's UUID, its WorkSpec and its tags.
 */
package app.callbacks

import androidx.work.impl.model.WorkSpec
import java.util.UUID

abstract class WorkRequestBase(
    public val id: UUID,
    public val workSpec: WorkSpec,
    public val tags: Set<String>,
)
