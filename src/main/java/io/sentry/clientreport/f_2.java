/*
 * Declares five operations: four take a d_2 with a category, an event, a category plus long count,
 * or an X1_2; i returns a p_2.
 */
package io.sentry.clientreport;

import com.reactnativecommunity.geolocation.p_2;

import io.sentry.X1_2;
import io.sentry.m_2;

public interface f_2 {
    void d(d_2 eventDropReason, m_2 dataCategory);

    void e(d_2 eventDropReason, p_2 sentryEvent);

    void f(d_2 eventDropReason, m_2 dataCategory, long quantity);

    void h(d_2 eventDropReason, X1_2 clientReport);

    p_2 i(p_2 sentryEvent);
}
