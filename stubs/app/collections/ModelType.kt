// Stand-in for ML Kit's internal model-type enum of its event log (ML Kit is not served; named
// app.collections here): which barcode model, bundled (thick) or from Play services (thin), ran.
package app.collections

enum class ModelType {
    TYPE_THIN,
    TYPE_THICK
}
