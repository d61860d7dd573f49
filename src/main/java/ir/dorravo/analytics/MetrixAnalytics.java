package ir.dorravo.analytics;

import java.util.Map;
import java.util.Objects;

public class MetrixAnalytics {

    public static void newEvent(String slug) {
        // The one-argument form passes null attributes, and the two-argument form checks only
        // slug, so a null map reaches i unchanged.
        newEvent(slug, null);
    }

    public static void newRevenue(String slug, double amount) {
        // Callers who leave out the currency are recorded in dq.b.IRR.
        newRevenue(slug, amount, com.microsoft.clarity.dq.b.IRR);
    }

    public static void newEvent(String slug, Map<String, String> attributes) {
        com.microsoft.clarity.xt.l.h(slug, "slug");
        com.microsoft.clarity.kq.g.d(new i(slug, attributes));
    }

    /**
     * amount is never checked here, so negative, zero or NaN values reach j as given.
     */
    public static void newRevenue(String slug, double amount, com.microsoft.clarity.dq.b currency) {
        com.microsoft.clarity.xt.l.h(slug, "slug");
        com.microsoft.clarity.xt.l.h(currency, "currency");
        com.microsoft.clarity.kq.g.d(new j(slug, amount, currency));
    }

    public static void setSessionIdListener(b listener) {
        com.microsoft.clarity.xt.l.h(listener, "listener");
        com.microsoft.clarity.kq.g.d(new b0(listener));
    }

    public static void setSessionNumberListener(c listener) {
        com.microsoft.clarity.xt.l.h(listener, "listener");
        com.microsoft.clarity.kq.g.d(new d0(listener));
    }

    public static void setUserIdListener(d listener) {
        // Objects.requireNonNull throws NullPointerException for a null listener before it is
        // wrapped. Unlike the other listener setters, this one goes through ir.dorravo.a.c rather
        // than kq.g.d.
        Objects.requireNonNull(listener);
        ir.dorravo.a.c(new a(listener));
    }

    /**
     * Setters for user profile attributes.
     */
    public static class User {
        /**
         * Puts the given push notification channel into disabled state.
         */
        public static void channelDisabled(com.microsoft.clarity.dq.a channel) {
            com.microsoft.clarity.xt.l.h(channel, "channel");
            com.microsoft.clarity.kq.g.d(new f(channel));
        }

        /**
         * Puts the given push notification channel into enabled state.
         */
        public static void channelEnabled(com.microsoft.clarity.dq.a channel) {
            com.microsoft.clarity.xt.l.h(channel, "channel");
            com.microsoft.clarity.kq.g.d(new h(channel));
        }

        public static void setGender(com.microsoft.clarity.dq.c gender) {
            com.microsoft.clarity.xt.l.h(gender, "gender");
            com.microsoft.clarity.kq.g.d(new t(gender));
        }

        /**
         * Removes the stored user custom id.
         */
        public static void deleteUserCustomId() {
            // Deletion reuses the same o record as setUserCustomId, with a fixed empty id instead
            // of a separate delete record.
            ir.dorravo.a.a();
            com.microsoft.clarity.xt.l.h("", "customId");
            com.microsoft.clarity.kq.g.d(new o(""));
        }

        /**
         * Sets the user's birthday.
         */
        public static void setBirthday(Long birthday) {
            // Unboxing throws NullPointerException for a null birthday, so nothing is queued in
            // that case.
            long longValue = birthday;
            com.microsoft.clarity.kq.g.d(new k(longValue));
        }

        /**
         * Sets the user's city.
         */
        public static void setCity(String city) {
            com.microsoft.clarity.xt.l.h(city, "city");
            com.microsoft.clarity.kq.g.d(new l(city));
        }

        /**
         * Sets the user's country.
         */
        public static void setCountry(String country) {
            com.microsoft.clarity.xt.l.h(country, "country");
            com.microsoft.clarity.kq.g.d(new m(country));
        }

        /**
         * sets the custom attribute with a key-value
         */
        public static void setCustomAttribute(String key, String value) {
            com.microsoft.clarity.xt.l.h(key, "key");
            com.microsoft.clarity.xt.l.h(value, "value");
            com.microsoft.clarity.kq.g.d(new n(key, value));
        }

        /**
         * Sets the user's Email.
         */
        public static void setEmail(String email) {
            com.microsoft.clarity.xt.l.h(email, "email");
            com.microsoft.clarity.kq.g.d(new p(email));
        }

        /**
         * sets the FCM Token
         */
        public static void setFcmToken(String fcmToken) {
            com.microsoft.clarity.xt.l.h(fcmToken, "fcmToken");
            com.microsoft.clarity.kq.g.d(new q(fcmToken));
        }

        /**
         * Sets the user's firstName.
         */
        public static void setFirstName(String firstName) {
            com.microsoft.clarity.xt.l.h(firstName, "firstName");
            com.microsoft.clarity.kq.g.d(new s(firstName));
        }

        /**
         * Sets the user's hashed email.
         */
        public static void setHashedEmail(String hashedEmail) {
            com.microsoft.clarity.xt.l.h(hashedEmail, "hashedEmail");
            com.microsoft.clarity.kq.g.d(new u(hashedEmail));
        }

        /**
         * Sets the user's hashed phone number.
         */
        public static void setHashedPhoneNumber(String hashedPhoneNumber) {
            com.microsoft.clarity.xt.l.h(hashedPhoneNumber, "hashedPhoneNumber");
            com.microsoft.clarity.kq.g.d(new v(hashedPhoneNumber));
        }

        /**
         * Sets the user's lastName.
         */
        public static void setLastName(String lastName) {
            com.microsoft.clarity.xt.l.h(lastName, "lastName");
            com.microsoft.clarity.kq.g.d(new w(lastName));
        }

        /**
         * Sets the user's locality.
         */
        public static void setLocality(String locality) {
            com.microsoft.clarity.xt.l.h(locality, "locality");
            com.microsoft.clarity.kq.g.d(new x(locality));
        }

        /**
         * Sets the user's phone number.
         */
        public static void setPhoneNumber(String phoneNumber) {
            com.microsoft.clarity.xt.l.h(phoneNumber, "phoneNumber");
            com.microsoft.clarity.kq.g.d(new y(phoneNumber));
        }

        /**
         * Sets the user's region.
         */
        public static void setRegion(String region) {
            com.microsoft.clarity.xt.l.h(region, "region");
            com.microsoft.clarity.kq.g.d(new z(region));
        }

        /**
         * Sets the custom id of the user.
         */
        public static void setUserCustomId(String customId) {
            // ir.dorravo.a.b receives customId before l.h is called on it. Keep this order in mind
            // when moving either call.
            ir.dorravo.a.b(customId);
            com.microsoft.clarity.xt.l.h(customId, "customId");
            com.microsoft.clarity.kq.g.d(new o(customId));
        }
    }
}
