// Stand-in for ML Kit's internal built options of its event log (ML Kit is not served; named
// app.collections here): made from the options builder, whose value it keeps.
package app.collections

class ModelConfig(@JvmField val builder: Any?)
