// Stands in for an image library's bitmap delivery, known here only by these names, which
// app/adapter/DelegatingAdapter (its bitmap roles) implements.
package bitmap

class BitmapSource
