/*
 * Wraps registered components, starts tasks, reads flag values, builds platform objects and
 * handles AES keys in the Android keystore, with some behavior chosen by the integer kind fixed at
 * construction. The kind decides which flag getValue reads and which collection c() creates, and
 * the static instances give shared objects for common kinds. initialize creates an AES-CBC-PKCS7
 * key under an alias, encrypt returns the cipher's IV followed by the ciphertext, and decrypt
 * splits that layout apart again, so decrypt only accepts output from encrypt made with the same
 * key entry. Several platform methods return fixed defaults.
 */
package app.device;

import app.bridge.DispatchCallback;

import incall.BillboardComponent;

import admob.AdmobLoader;

import presence.UserPresenceTracker;

import app.render.MeasurementFlags;
import app.render.ValueSupplier;

import ads.util.PlatformUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;

import androidx.camera.core.impl.G0_2;

import command.CommandHandler;

import com.google.android.gms.internal.ads.e7_2;
import com.google.android.gms.internal.measurement.I3_2;
import com.google.android.gms.internal.measurement.J3_2;
import com.google.android.gms.internal.measurement.K3;
import com.google.android.gms.internal.measurement.a4_2;
import com.google.android.gms.internal.measurement.c4_2;
import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.gms.internal.measurement.q3;
import com.google.android.gms.internal.measurement.s3;
import com.google.firebase.components.ComponentRegistrar;
import com.google.gson.internal.h;

import ads.util.DebugLog;
import ads.util.HelperConfig;

import app.security.KeyWrapper;

import app.session.SessionBridge;

import io.callavan.sdk.m0_2;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import registry.ComponentDefinition;
import registry.RegistrarProcessor;

import support.PlatformHook;

public class PlatformHelper2 implements KeyWrapper, ValueSupplier, PlatformUtil, RegistrarProcessor, G0_2, CommandHandler, h, PlatformHook {
  /**
   * Selects the branch taken in c() and getValue(); it is set once and cannot change after
   * construction.
   */
  public final int kind;
  /**
   * None of these shared instances has kind 16, so c() gives each of them an ArrayList; kinds 11
   * and 24 fall to the default branch of getValue.
   */
  public static final PlatformHelper2 intFive = new PlatformHelper2(5);
  public static final PlatformHelper2 intSix = new PlatformHelper2(6);
  public static final PlatformHelper2 intSeven = new PlatformHelper2(7);
  public static final PlatformHelper2 intEight = new PlatformHelper2(8);
  public static final PlatformHelper2 intNine = new PlatformHelper2(9);
  public static final PlatformHelper2 intTen = new PlatformHelper2(10);
  public static final PlatformHelper2 intEleven = new PlatformHelper2(11);
  public static final PlatformHelper2 intTwentyFour = new PlatformHelper2(24);

public PlatformHelper2(int kind){
    this.kind = kind;
}

  @Override
  public List wrapComponents(ComponentRegistrar registrar) {
    ArrayList<ComponentDefinition> components = new ArrayList<>();
    for (ComponentDefinition component: registrar.getComponents()) {
      String name = component.name;
      // Unnamed components are added unchanged, without the DispatchCallback factory.
      if (name != null) {
        DispatchCallback factory = new DispatchCallback(component, name, 14);
        // Copies every other field from the original so that the factory is the only thing that
        // differs.
        component = new ComponentDefinition(name, component.providedTypes, component.dependencies, component.instantiation, component.type, factory, component.events);
      }

      components.add(component);
    }
    return components;
  }

  @Override
  public boolean startTask(String taskProcess) {
    // Returns true as soon as the component is started, without waiting for it or checking how it
    // turns out.
    new BillboardComponent(taskProcess, 1).start();
      return true;
  }

  @Override
  public Object c() {
      // Only kind 16 yields an ArrayDeque; every other kind, including 12 from the HelperConfig
      // constructor, yields an ArrayList.
      switch (kind) {
          default: {
              return new ArrayList();
          }
          case 16: {
              return new ArrayDeque();
          }
          }
  }

  @Override
  public Object getValue() {
      // In each branch the getClass() calls throw NullPointerException when the source or the flag
      // value is null, so a null is never returned.
      switch (kind) {
          case 5: {
              List flagsArrayList = MeasurementFlags.all;
              s3 source = (s3) q3.b.get();
              source.getClass();
              // The Long is narrowed to int, so values outside the int range wrap; for example
              // 4294967297L becomes 1.
              return (int) ((Long) s3.l0.b()).longValue();
          }
          case 6: {
              List flagsArrayList2 = MeasurementFlags.all;
              s3 source2 = (s3) q3.b.get();
              source2.getClass();
              return (int) ((Long) s3.P.b()).longValue();
          }
          case 10: {
              List flagsArrayList3 = MeasurementFlags.all;
              K3 source3 = (K3) (J3_2) I3_2.b.a.get();
              source3.getClass();
              Boolean tmp = (Boolean) K3.a.b();
              tmp.getClass();
              return tmp;
          }
          case 9: {
              List flagsArrayList4 = MeasurementFlags.all;
              s3 source4 = (s3) q3.b.get();
              source4.getClass();
              Long tmp = (Long) s3.j.b();
              tmp.getClass();
              return tmp;
          }
          case 7: {
              List flagsArrayList5 = MeasurementFlags.all;
              s3 source5 = (s3) q3.b.get();
              source5.getClass();
              Long tmp = (Long) s3.F.b();
              tmp.getClass();
              return tmp;
          }
          case 8: {
              List flagsArrayList6 = MeasurementFlags.all;
              c4_2 source6 = (c4_2) a4_2.b.get();
              source6.getClass();
              Long tmp = (Long) c4_2.b.b();
              tmp.getClass();
              return tmp;
          }
          default: {
              List flagsArrayList7 = MeasurementFlags.all;
              f4_2 source7 = (f4_2) d4_2.b.get();
              source7.getClass();
              Boolean tmp = (Boolean) f4_2.g.b();
              tmp.getClass();
              return tmp;
          }
          }
  }


  /**
   * The caller must start the returned intent; the package name and uid extras identify which
   * app's notification settings to open.
   */
  public Intent createNotificationSettingsIntent(final Activity activity) {
    Intent intent;
    intent = new Intent();
    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
    intent.putExtra("app_package", activity.getPackageName());
    intent.putExtra("app_uid", activity.getApplicationInfo().uid);
    return intent;
  }

/**
 * Ignores both arguments and always reports ENUM_UNKNOWN.
 */
public e7_2 getCarrierStatus(Context context, TelephonyManager telM) {
      return e7_2.ENUM_UNKNOWN;
  }

  public void onStartup(Context context) {
  }

  public boolean isSupported(Context context) {
      return false;
  }

  @Override
  public String getAlgorithm() {
    // Yields "AES/CBC/PKCS7Padding/256", which matches the mode, padding and key size that
    // initialize gives the key.
    return KeyProperties.KEY_ALGORITHM_AES
        + '/'
        + KeyProperties.BLOCK_MODE_CBC
        + '/'
        + KeyProperties.ENCRYPTION_PADDING_PKCS7
        + "/256";
  }

  public int getVolumeLevel(AudioManager audio) {
      return 0;
  }

  // Creates a keystore AES key that may be used for encryption for one year.
  @Override
  public void initialize(m0_2 store, String alias, Context context) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
    Calendar calendar = Calendar.getInstance();
    // Field 1 is Calendar.YEAR, so the end date is exactly one year after the current time.
    calendar.add(1, 1);

    store.getClass();
    // The key is created inside the AndroidKeyStore provider, so later calls reach it through the
    // alias and a keystore entry, not as raw bytes.
    KeyGenerator keygen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
    // Block mode and padding must match the transformation in encrypt and decrypt, or the keystore
    // refuses to init the cipher; the origination end only limits encryption, so decryption still
    // works after the date.
    keygen.init(
        new KeyGenParameterSpec.Builder(
            alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .setKeySize(256)
            .setKeyValidityForOriginationEnd(calendar.getTime())
                .build());
    keygen.generateKey();
  }

    public void onActivity(Activity activity) {
    }

    public int getNetworkType2(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
    }

  // Returns the IV followed by the ciphertext.
  @Override
  public byte[] encrypt(m0_2 store, int mode, KeyStore.Entry entry, byte[] value) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    store.getClass();
    // The Cipher is taken from the target field of the object that m0_2.p returns for this
    // transformation and provider name.
    SessionBridge bridge = m0_2.p(KeyProperties.KEY_ALGORITHM_AES + '/' + KeyProperties.BLOCK_MODE_CBC + '/' + KeyProperties.ENCRYPTION_PADDING_PKCS7, "AndroidKeyStoreBCWorkaround");
    SecretKey key = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
    Cipher cipher = (Cipher) bridge.target;
    // No IV is passed, so the keystore generates a random one, which must travel with the
    // ciphertext for decryption.
    cipher.init(Cipher.ENCRYPT_MODE, key);
    byte[] iv = cipher.getIV();
    // PKCS7 pads to a whole 16-byte block; a 20-byte value gives 32 bytes of ciphertext, so with
    // the 16-byte IV the result is 48 bytes.
    byte[] encrypted = cipher.doFinal(value);
    byte[] result = new byte[iv.length + encrypted.length];
    // The IV goes first and the ciphertext follows it directly, the layout decrypt expects.
    System.arraycopy(iv, 0, result, 0, iv.length);
    System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
    return result;
    
  }

    // Expects the IV in the first block of the input.
    @Override
    public byte[] decrypt(m0_2 store, int mode, KeyStore.Entry entry, byte[] value) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        store.getClass();
        Cipher cipher = (Cipher) m0_2.p(KeyProperties.KEY_ALGORITHM_AES + '/' + KeyProperties.BLOCK_MODE_CBC + '/' + KeyProperties.ENCRYPTION_PADDING_PKCS7, "AndroidKeyStoreBCWorkaround").target;
      // The AES block size of 16 doubles as the IV length, matching the prefix written by encrypt.
      int length = cipher.getBlockSize();
        // For a 48-byte input, bytes 0 to 15 become the IV; an input shorter than one block makes
        // IvParameterSpec throw IllegalArgumentException.
        IvParameterSpec algParams = new IvParameterSpec(value, 0, length);
        SecretKey key = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        cipher.init(Cipher.DECRYPT_MODE,key , algParams);
        // Only the bytes after the IV are deciphered, 32 in the example above; a wrong key or
        // corrupted data usually surfaces as BadPaddingException.
        return cipher.doFinal(value, length, value.length - length);
    }

  public static CookieManager getCookieManager() {
    // AdmobLoader.instance is dereferenced before the UID check, so it must already exist even
    // when null is returned for root or system.
    AdmobLoader admobLoader = AdmobLoader.instance;
    UserPresenceTracker presenceTracker = admobLoader.presenceTracker;
    // Root and system UIDs get no CookieManager.
    int myUid = android.os.Process.myUid();
    if (myUid == 0 || myUid == 1000) {
      return null;
    }

    // Any Throwable is logged and reported under the "ApiLevelUtil.getCookieManager" tag, so
    // callers must handle null from three paths.
    try {
      return CookieManager.getInstance();
    } catch (Throwable th) {
      DebugLog.logError("Failed to obtain CookieManager.", th);
      admobLoader.exceptionReporter.reportException("ApiLevelUtil.getCookieManager", th);
      return null;
    }
  }

  /**
   * The config argument is not read; kind 12 sends getValue to its default branch and makes c()
   * return an ArrayList.
   */
  public PlatformHelper2(HelperConfig config) {
      this.kind = 12;
  }
}
