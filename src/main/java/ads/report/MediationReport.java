/*
 * Abstract report base that adds a placement id to the parent Report. Its constructor takes the
 * shared report values in its own parameter order, forwards them to Report in a different order
 * with a trailing 0, and keeps placementId as a public final field.
 */
package ads.report;

import app.support3.Duration;

import ir.tapsell.mediation.c_2;
import ir.tapsell.mediation.network.model.PrivacySettings;
import ir.tapsell.mediation.report.Report;

public abstract class MediationReport extends Report {

    public final String placementId;

    public MediationReport(
            final Duration measuredDuration,
            final Duration requestedDuration,
            final ir.tapsell.mediation.adnetwork.a_2.a_3 adNetwork,
            final PrivacySettings privacySettings,
            final c_2 connectionType,
            final String requestId,
            final String zoneId,
            final String selectedNetwork,
            final String size,
            final String placementId,
            final String adId
    ) {
        // Arguments reach super in a different order from this constructor's parameters. When
        // changing either signature, keep each value matched to the parent's parameter position.
        super(
                requestId,
                zoneId,
                selectedNetwork,
                connectionType,
                privacySettings,
                adNetwork,
                size,
                measuredDuration,
                requestedDuration,
                adId,
                0
        );
        this.placementId = placementId;
    }
}
