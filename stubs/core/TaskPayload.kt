// Stands in for the holder, payload and failure forwarding of an outside SDK's task chain (play-services-tasks
// continuations), known here by these names, which app/adapter/DelegatingAdapter (its continuation role) uses.
package core

class TaskPayload
