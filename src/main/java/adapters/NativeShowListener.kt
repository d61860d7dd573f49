package adapters

/**
 * What the network adapter tells of a native ad the mediator shows: as for a banner, each event goes
 * on to the show's listener.
 */
internal typealias NativeShowListener = BannerShowListener
