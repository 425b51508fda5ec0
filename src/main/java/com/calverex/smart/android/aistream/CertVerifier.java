/*
 * Decodes a chain of DER-encoded certificates, trims it, and checks it against the platform's
 * default trust store, reporting the outcome as an integer code instead of throwing.
 * verifyCertChain keeps the leaf and those later certificates that are not self-issued and are
 * currently valid. It derives an auth type from the leaf's key and a hostname from the leaf's SAN
 * or CN. When android.net.http.X509TrustManagerExtensions exists, it is called by reflection with
 * that hostname; otherwise a plain X509TrustManager check runs with a trust manager cached across
 * calls. CertLog writes diagnostics to android.util.Log when it can be reached, and to the
 * standard streams otherwise.
 */
package com.calverex.smart.android.aistream;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Certificate Chain Verifier.
 *
 * Verifies a TLS certificate chain against the platform trust store, using
 * Android X509TrustManagerExtensions when it is available and a hostname can be
 * taken from the leaf certificate, and the standard checkServerTrusted otherwise.
 */
public interface CertVerifier {

    /**
     * Verify the server certificate chain.
     *
     * @param certChain DER-encoded certificates, chain[0] must be the leaf.
     * @return 0 on success, negative on failure.
     */
    int verifyCertChain(byte[][] certChain);

    /**
     * Get the default implementation of CertVerifier.
     *
     * @return the default CertVerifier instance
     */
    static CertVerifier getDefault() {
        return DefaultCertVerifier.INSTANCE;
    }

    /**
     * The shared state is the cached trust manager and the class-load probe for the extension
     * class. Return codes: 0 trusted; -1 empty input, decoding error or rejected chain; -2
     * unexpected reflection error; -3 empty trimmed chain; -4 no X509TrustManager available.
     */
    class DefaultCertVerifier implements CertVerifier {

        /**
         * Filled lazily, and only on the non-Android path. Two threads racing past the null check
         * each look one up and use their own, and the last write stays.
         */
        private static volatile X509TrustManager jvmTrustManager;

        /**
         * Evaluated once when the class loads, so the branch verifyCertChain takes is fixed for
         * the life of the process.
         */
        private static final boolean HAS_ANDROID_EXTENSIONS = classExists("android.net.http.X509TrustManagerExtensions");

        static final CertVerifier.DefaultCertVerifier INSTANCE = new CertVerifier.DefaultCertVerifier();

        /**
         * Catches Throwable, so a linkage error while loading the class also counts as absent.
         */
        private static boolean classExists(String className) {
            try {
                Class.forName(className);
                return true;
            } catch (Throwable t) {
                return false;
            }
        }

        private DefaultCertVerifier() {
        }

        @Override
        public int verifyCertChain(byte[][] certChain) {
            if (certChain == null || certChain.length == 0) {
                CertLog.logError("CertVerifier: certChain is null or empty");
                return -1;
            }

            try {
                // A failure here or in generateCertificate, such as bytes that are not a
                // certificate, reaches the outer catch and gives -1 before any trust check.
                java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory
                        .getInstance("X.509");
                java.util.List<X509Certificate> allCerts = new java.util.ArrayList<>();

                for (byte[] pem : certChain) {
                    X509Certificate cert = (X509Certificate) cf
                            .generateCertificate(new java.io.ByteArrayInputStream(pem));
                    allCerts.add(cert);
                }

                // Keep the leaf; of the following certificates, drop self-signed ones
                // and those that are not currently valid.
                java.util.Date now = new java.util.Date();
                java.util.List<X509Certificate> certsToVerify = new java.util.ArrayList<>();
                for (int i = 0; i < allCerts.size(); i++) {
                    X509Certificate cert = allCerts.get(i);

                    // The leaf is always kept, even if it is expired or self-issued, so its
                    // validity is left to the trust manager.
                    if (i == 0) {
                        certsToVerify.add(cert);
                        continue;
                    }

                    // A certificate is self-issued when its issuer and subject names match, and
                    // such certificates after index 0 never reach the trust manager. For example,
                    // [leaf, intermediate, self-issued root] becomes [leaf, intermediate].
                    boolean isSelfSigned = isSelfSigned(cert);
                    if (!isSelfSigned) {
                        try {
                            // checkValidity throws for expired and for not-yet-valid certificates
                            // alike, so either case drops the certificate.
                            cert.checkValidity(now);
                            certsToVerify.add(cert);
                        } catch (Exception e) {
                            CertLog.logWarn(
                                    "CertVerifier: Removing EXPIRED intermediate: "
                                            + cert.getSubjectX500Principal().getName());
                        }
                    }
                }

                X509Certificate[] finalChain;
                if (certsToVerify.isEmpty()) {
                    finalChain = allCerts.toArray(new X509Certificate[0]);
                } else {
                    finalChain = certsToVerify.toArray(new X509Certificate[0]);
                }

                CertLog.logInfo("CertVerifier: finalChain.length=" + finalChain.length);

                if (finalChain.length == 0) {
                    return -3; // Empty chain
                }

                // Derived from the leaf's key algorithm alone and passed to the trust manager as
                // the auth type.
                String authType = getAuthType(finalChain[0]);
                // May be null, in which case the Android path skips the extension and runs the
                // plain check.
                String hostname = extractHostnameFromCert(finalChain[0]);
                CertLog.logInfo("CertVerifier: extracted hostname=" + hostname);

                // The trust manager factory is built only until a lookup succeeds; later calls
                // reuse the cached manager.
                if (!HAS_ANDROID_EXTENSIONS) {
                    X509TrustManager tm = jvmTrustManager;
                    if (tm == null) {
                        tm = lookupTrustManager();
                        if (tm == null) {
                            CertLog.logError("CertVerifier: No X509TrustManager found");
                            return -4;
                        }
                        jvmTrustManager = tm;
                    }
                    CertLog.logInfo("CertVerifier: calling standard checkServerTrusted...");
                    // Throws CertificateException for an untrusted chain, which the outer catch
                    // turns into -1.
                    tm.checkServerTrusted(finalChain, authType);
                    CertLog.logInfo("CertVerifier: verification SUCCESS (Standard)");
                    return 0;
                }

                // Built anew on every call on this path; a null KeyStore makes init use the
                // platform's default trust anchors.
                TrustManagerFactory tmf = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);

                // Each branch below returns, so only the first X509TrustManager is ever consulted.
                for (javax.net.ssl.TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        X509TrustManager x509Tm = (X509TrustManager) tm;

                        if (hostname != null) {
                            try {
                                Class<?> extClass = Class.forName("android.net.http.X509TrustManagerExtensions");
                                java.lang.reflect.Constructor<?> constructor = extClass
                                        .getConstructor(X509TrustManager.class);
                                // Exceptions from the constructor itself arrive wrapped in
                                // InvocationTargetException and are handled as a failed
                                // verification returning -1.
                                Object extObj = constructor.newInstance(x509Tm);

                                java.lang.reflect.Method checkMethod = extClass.getMethod("checkServerTrusted",
                                        X509Certificate[].class, String.class, String.class);
                                CertLog.logInfo("CertVerifier: calling X509TrustManagerExtensions...");
                                // The hostname passed is the one extractHostnameFromCert read from
                                // the leaf.
                                checkMethod.invoke(extObj, finalChain, authType, hostname);
                                CertLog.logInfo("CertVerifier: verification SUCCESS (Android Extensions)");
                                return 0;
                            } catch (java.lang.reflect.InvocationTargetException e) {
                                Throwable cause = e.getCause();
                                CertLog.logError("CertVerifier: Extended verification FAILED",
                                        cause != null ? cause : e);
                                return -1;
                            } catch (ClassNotFoundException | NoSuchMethodException e) {
                                CertLog.logInfo(
                                        "CertVerifier: Extension API not found, fallback to standard.");
                            } catch (Exception reflectEx) {
                                CertLog.logError(
                                        "CertVerifier: unexpected reflection failure", reflectEx);
                                return -2;
                            }
                        }

                        CertLog.logInfo("CertVerifier: calling standard checkServerTrusted...");
                        x509Tm.checkServerTrusted(finalChain, authType);
                        CertLog.logInfo("CertVerifier: verification SUCCESS (Standard)");

                        return 0;
                    }
                }

                // Reached only when the factory offers no X509TrustManager.
                CertLog.logError("CertVerifier: No X509TrustManager found");
                return -4;

            } catch (Exception e) {
                CertLog.logError("CertVerifier: Verification failed", e);
                return -1;
            }
        }

        /**
         * For example, an RSA leaf yields ECDHE_RSA, an EC leaf yields ECDHE_ECDSA and a DSA leaf
         * yields UNKNOWN.
         */
        private String getAuthType(X509Certificate cert) {
            switch (cert.getPublicKey().getAlgorithm()) {
                case "ECDSA":
                case "EC":
                    return "ECDHE_ECDSA";
                case "RSA":
                    return "ECDHE_RSA";
                default:
                    return "UNKNOWN";
            }
        }

        /**
         * Compares names only, not signatures. Any exception reads as not self-signed, which keeps
         * the certificate in the chain.
         */
        private boolean isSelfSigned(X509Certificate cert) {
            try {
                return cert.getIssuerX500Principal().equals(cert.getSubjectX500Principal());
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Factory errors propagate to the caller's outer catch and give -1, while a null result
         * gives -4.
         */
        private static X509TrustManager lookupTrustManager() throws Exception {
            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (javax.net.ssl.TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            return null;
        }

        /**
         * Extract the primary hostname from a certificate, preferring SAN over CN.
         * Returns null if hostname cannot be reliably determined.
         * This method should be defensive and never throw exceptions.
         */
        private String extractHostnameFromCert(X509Certificate cert) {
            // First, try to get hostname from SubjectAlternativeName extension (dNSName entries)
            try {
                // Null when the SAN extension is absent; a parsing error throws and falls back to
                // the CN.
                java.util.Collection<java.util.List<?>> sans = cert.getSubjectAlternativeNames();
                if (sans != null) {
                    for (java.util.List<?> san : sans) {
                        // Type 2 is the dNSName general name. The first such entry wins, so a leaf
                        // listing several names yields only the first.
                        if (san.size() >= 2 && (Integer) san.get(0) == 2) {
                            String hostname = (String) san.get(1);
                            if (hostname != null) {
                                return sanitizeHostname(hostname);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // SAN extraction failed - fall through to CN parsing
            }

            // Fallback: extract from CN if no valid SAN found
            try {
                // getName returns the RFC 2253 form, which separates RDNs with commas and adds no
                // spaces after them; the pattern relies on this.
                String dn = cert.getSubjectX500Principal().getName();
                // Match CN as a complete RDN (start of DN or after comma), not just "cn=" substring
                // Pattern: (?:^|,)\s*CN\s*=\s*([^,]*)
                java.util.regex.Pattern cnPattern = java.util.regex.Pattern.compile(
                    "(?:^|,)\\s*CN\\s*=\\s*([^,]*)",
                    java.util.regex.Pattern.CASE_INSENSITIVE
                );
                java.util.regex.Matcher matcher = cnPattern.matcher(dn);
                // find takes the first CN in string order. For example, "CN=*.example.com,O=Org"
                // captures "*.example.com", which becomes "example.com"; "CN=,O=Org" captures ""
                // and gives null.
                if (matcher.find()) {
                    String cn = matcher.group(1);
                    if (cn != null) {
                        return sanitizeHostname(cn.trim());
                    }
                }
            } catch (Exception e) {
                // CN extraction failed
            }

            // Reached when there is no usable dNSName entry and no CN match, for example a leaf
            // with neither.
            return null;
        }

        /**
         * Strip a leading wildcard label ("*.") from a hostname.
         *
         * @param hostname Raw hostname from SAN or CN
         * @return The hostname without a leading "*.", or null if null or empty
         */
        private String sanitizeHostname(String hostname) {
            // An empty name maps to null, so callers treat it as having no hostname.
            if (hostname == null || hostname.isEmpty()) {
                return null;
            }

            // Only one leading "*." label is removed: "*.a.example.com" becomes "a.example.com",
            // while "a*.example.com" or a bare "*" pass through unchanged.
            if (hostname.startsWith("*.")) {
                return hostname.substring(2);
            }

            return hostname;
        }

        /**
         * Info lines fall back to System.out, and warnings and errors fall back to System.err.
         */
        private static final class CertLog {
            private static final String TAG = "ai_stream";
            /**
             * Resolved once at class initialisation. These are null outside Android, which sends
             * every call to the stream fallback.
             */
            private static final java.lang.reflect.Method ANDROID_I = androidLogMethod("i", false);
            private static final java.lang.reflect.Method ANDROID_W = androidLogMethod("w", false);
            private static final java.lang.reflect.Method ANDROID_E = androidLogMethod("e", true);

            private static java.lang.reflect.Method androidLogMethod(String name, boolean withThrowable) {
                try {
                    Class<?> log = Class.forName("android.util.Log");
                    return withThrowable
                            ? log.getMethod(name, String.class, String.class, Throwable.class)
                            : log.getMethod(name, String.class, String.class);
                } catch (Throwable ignored) {
                    return null;
                }
            }

            /**
             * Returns false when the method is missing or the call throws, which tells the caller
             * to print to a stream. The method's parameter count decides whether the throwable is
             * passed.
             */
            private static boolean invoke(java.lang.reflect.Method method, String message, Throwable throwable) {
                if (method == null) {
                    return false;
                }
                try {
                    if (method.getParameterTypes().length == 3) {
                        method.invoke(null, TAG, message, throwable);
                    } else {
                        method.invoke(null, TAG, message);
                    }
                    return true;
                } catch (Throwable ignored) {
                    return false;
                }
            }

            static void logInfo(String message) {
                if (!invoke(ANDROID_I, message, null)) {
                    System.out.println(TAG + " " + message);
                }
            }

            static void logWarn(String message) {
                if (!invoke(ANDROID_W, message, null)) {
                    System.err.println(TAG + " " + message);
                }
            }

            static void logError(String message) {
                logError(message, null);
            }

            /**
             * On the stream fallback, the stack trace is printed only when a throwable is
             * supplied.
             */
            static void logError(String message, Throwable throwable) {
                if (!invoke(ANDROID_E, message, throwable)) {
                    System.err.println(TAG + " " + message + (throwable != null ? " - " + throwable : ""));
                    if (throwable != null) {
                        throwable.printStackTrace(System.err);
                    }
                }
            }
        }
    }
}
