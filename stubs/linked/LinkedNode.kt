// Stands in for Fresco's BucketMap.LinkedEntry (imagepipeline), which is package-private: a node of
// the list whose ends ir/tapsell/mediation/billboard/AdResources.removeNode keeps.
package linked

class LinkedNode {
    @JvmField var previous: LinkedNode? = null
    @JvmField var next: LinkedNode? = null
}
