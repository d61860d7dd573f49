// Stands in for an outside library (not identified, not on the build), known here by this name, which
// app/bridge3/TaggedDelegate adds to or removes from its owner's observer set.
package observers

interface Observer
