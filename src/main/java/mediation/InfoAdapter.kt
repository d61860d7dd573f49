package mediation

import ir.tapsell.mediation.AdNetworkManager

/** What a network adapter's fill reporter knows of the mediator: its networks' adapters. */
class InfoAdapter(val adapters: AdNetworkManager)
