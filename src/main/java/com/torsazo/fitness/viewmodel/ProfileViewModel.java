/*
 * Keeps the user's body profile (sex, birth year, height, weight) in the private preferences file
 * "info". The constructor seeds the file from DeviceInfo via BodyProfile.calculate. Each setter
 * validates its value and stores a default when the value is out of range. fieldLive tells the UI
 * which field to edit and starts at Sex. saveProfile marks the settings initialised, stores the
 * profile, sends it to "/sports/profile" and writes it back to DeviceInfo.
 */
package com.torsazo.fitness.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import lib.common.base.util.log.Log2;
import lib.common.app.core.lifecycle.BaseViewModel;
import lib.common.app.core.lifecycle.Observable;
import lib.common.app.core.lifecycle.ObservableValue;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import lib.common.app.core.model.profile.BodyProfile;
import lib.common.app.core.support.ServiceRouter;
import lib.common.config.units.Units;

import com.torsazo.fitness.sport.core.api.ProfileRequest;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.wear.info.DeviceInfo;

import java.util.Calendar;

public class ProfileViewModel extends BaseViewModel {

  // region Fields
  private final ObservableValue<ProfileField> fieldLive = new ObservableValue<>();
  /**
   * Single store read by every getter; the getters fall back to sex-based defaults only when a key
   * is missing.
   */
  private SharedPreferences prefs;
  protected boolean imperial;
  // endregion

  // region Constructions
  public ProfileViewModel(Context context) {
    prefs = context.getSharedPreferences("info", Context.MODE_PRIVATE);
    loadProfile(context);
    // Read after loadProfile, which is harmless because loadProfile passes precise as false, so no
    // unit conversion happens there.
    imperial = Units.isImperial(context);
  }
  // endregion

  @Override
  protected void onInit(SubscriptionGroup group) {
    fieldLive.setValue(ProfileField.Sex);
  }

  public void setField(ProfileField field, int value) {
    switch (field) {
      case Birth:
        setBirthYear(value);
        break;
      case Sex:
        setSex(value);
        break;
      case Height:
        // The info list converts an imperial height to centimetres itself.
        setHeight(value, false);
        break;
      case Weight:
        // precise is true here, so an imperial weight is converted to kilograms before validation.
        setWeight(value, true);
        break;
    }
  }

  public void selectField(int value) {
    // Sex (ordinal 0) has no branch, so 0 or an out-of-range value leaves the current field
    // unchanged.
    if (value == ProfileField.Birth.ordinal()) {
      fieldLive.setValue(ProfileField.Birth);
    } else if (value == ProfileField.Height.ordinal()) {
      fieldLive.setValue(ProfileField.Height);
    } else if (value == ProfileField.Weight.ordinal()) {
      fieldLive.setValue(ProfileField.Weight);
    } else if (value == ProfileField.End.ordinal()) {
      fieldLive.setValue(ProfileField.End);
    }
  }

  public void setBirthYear(int value) {
    boolean valid = isValidBirthYear(value);
    // An out-of-range year is replaced rather than rejected; for example 1920 is stored as 1985.
    prefs.edit().putInt("birth", !valid ? 1985 : value).apply();
  }

  public void setSex(int value) {
    prefs.edit().putInt("sex", value).apply();
  }

  public float getHeight() {
    int sex = prefs.getInt("sex", 1);
    // Sex 1 defaults to 170 and any other value to 160. The constructor always writes a height, so
    // this default matters only if the key is later removed.
    int height = sex == 1 ? 170 : 160;
    return prefs.getFloat("height", height);
  }

  public Observable<ProfileField> getFieldLive() {
    return fieldLive;
  }

  public int getSex() {
    return prefs.getInt("sex", 1);
  }

  public float getWeight() {
    int sex = prefs.getInt("sex", 1);
    int weight = sex == 1 ? 70 : 50;
    return prefs.getFloat("weight", weight);
  }

  private void loadProfile(Context context) {
    DeviceInfo deviceInfo = new DeviceInfo(context);
    BodyProfile profile =
      BodyProfile.calculate(deviceInfo.getSex(), deviceInfo.getBirthYear(), deviceInfo.getHeight(),
        deviceInfo.getWeight());

    // The birth year is rebuilt from the computed age: an age of 30 in current year Y stores Y −
    // 30, which setBirthYear then validates.
    int birthYear = Calendar.getInstance().get(Calendar.YEAR) - profile.age;

    setSex(profile.sex);
    setWeight(profile.weight, false);
    setHeight(profile.height, false);
    setBirthYear(birthYear);
    Log2.info("fit.info.vm", "get profile %s, birth %d", profile, birthYear);
  }

  public int getBirthYear() {
    return prefs.getInt("birth", 1985);
  }

  /**
   * Values are written as strings of the stored numbers, so a height of 170 becomes "170.0" and
   * sex 1 becomes "1".
   */
  private void syncToWear(Context context) {
    DeviceInfo deviceInfo = new DeviceInfo(context);
    deviceInfo.setHeight(String.valueOf(getHeight()));
    deviceInfo.setWeight(String.valueOf(getWeight()));
    deviceInfo.setBirthday(String.valueOf(getBirthYear()));
    deviceInfo.setSex(String.valueOf(getSex()));
  }

  public void saveProfile(Context context) {
    FitnessSettings settings = FitnessSettings.getInstance(context);
    // The initialised flag is set before the profile is stored and uploaded, so launch routing
    // stops asking for user info even if the upload fails.
    settings.setInited(true);
    settings.saveUserProfile(getBirthYear(), getSex(), getHeight(), getWeight());
    uploadProfile(context);
  }

  public void setHeight(float height, boolean precise) {
    if (imperial && precise) {
      height = Units.toCentimeters(height);
    }
    // The lower bound is exclusive: 69 becomes 170, 70 is kept, 230 is kept and 231 becomes 170.
    prefs.edit().putFloat("height", !isValidHeight(height) ? 170 : height).apply();
  }

  public boolean isValidBirthYear(int birthYear) {
    int nowYear = Calendar.getInstance().get(Calendar.YEAR);
    // Accepts years from 1932 through the current year, both inclusive.
    return (birthYear >= 1932 && birthYear <= nowYear);
  }

  public void uploadProfile(Context context) {
    ProfileRequest request = new ProfileRequest();
    request.timestamp = System.currentTimeMillis();
    request.accountId = new DeviceInfo(context).getAccountId();
    request.birthday = getBirthYear();
    request.sex = getSex();
    request.height = getHeight();
    request.weight = getWeight();
    syncToWear(context);
    ServiceRouter.getInstance().send("/sports/profile", request);
  }

  public void setWeight(float weight, boolean precise) {
    if (imperial && precise) {
      weight = Units.toKilograms(weight);
    }
    // The lower bound is exclusive: 29 becomes 70, 30 is kept, 200 is kept and 200.5 becomes 70.
    prefs.edit().putFloat("weight", !isValidWeight(weight) ? 70 : weight).apply();
  }

  public boolean isValidHeight(float height) {
    return height > 69 && height <= 230;
  }

  public boolean isValidWeight(float weight) {
    return weight > 29 && weight <= 200;
  }

  /**
   * The declaration order matters because selectField matches on ordinal values: Sex 0, Birth 1,
   * Height 2, Weight 3, End 4.
   */
  public enum ProfileField {
    Sex,
    Birth,
    Height,
    Weight,
    End
  }
}
