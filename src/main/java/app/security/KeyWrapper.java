/*
 * Contract for a key-wrapping scheme that names its algorithm, sets up a key under an alias for a
 * given client and context, and encrypts or decrypts byte arrays with a key store entry selected
 * by keyType. Each method declares the checked JCA exceptions it may raise, from key generation in
 * initialize to cipher, padding and certificate-validity errors in encrypt and decrypt.
 */
package app.security;

import android.content.Context;

import io.callavan.sdk.m0_2;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateNotYetValidException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface KeyWrapper {
    String getAlgorithm();

    void initialize(m0_2 client, String alias, Context context) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException;

    byte[] encrypt(m0_2 client, int keyType, KeyStore.Entry keyEntry, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, CertificateNotYetValidException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    byte[] decrypt(m0_2 client, int keyType, KeyStore.Entry keyEntry, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
