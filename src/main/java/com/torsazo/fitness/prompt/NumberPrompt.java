/*
 * Turns a number into an ordered list of number word clip ids, followed by an optional unit.
 * appendValue splits the integer part into places: Chinese locales count in groups of ten thousand
 * (wan) and insert zero clips for skipped places, other locales use thousands and hundreds joined
 * by an and clip. Up to two decimals may follow as a point clip and digits. appendTwoDigits maps
 * each chunk to clips, and getIds appends the unit prompt's ids last.
 */
package com.torsazo.fitness.prompt;

import android.content.Context;

import lib.common.base.util.log.Log2;
import com.torsazo.wear.fitness.aw.R;

import java.util.List;

class NumberPrompt extends VoicePromptBase {
  /**
   * Built by appendValue for any unit other than NONE.
   */
  private UnitPrompt unitPrompt;

  NumberPrompt(Context context) {
    super(context);
  }

  /**
   * Builds the report data for the given value.
   *
   * @param data    The data needs to be reported to the user
   * @param withDecimals if it needs report decimal point
   * @param unit    The unit of data
   * @param isSingle if it the unit is the single type
   */
  void appendValue(float data, boolean withDecimals, UnitType unit, boolean isSingle) {
    // Only values 0 to 20 and multiples of ten up to 90 have ids; appendTwoDigits speaks 21 to 99
    // as their tens and ones, and in English 100 to 999 with their hundreds. Larger values passed
    // to it add nothing.
    Log2.log("fit.tts.res", "unitType:%s, value:%f", unit, data);
    // Each call starts from an empty list, so one instance can be refilled for a new value.
    clearResIds();
    if (unit != UnitType.NONE) {
      unitPrompt = new UnitPrompt(context, unit, isSingle);
    }
    int w = 0;
    int th = 0;
    int hu = 0;
    int ten = 0;
    int n = 0;
    // Zero and negative values skip place splitting and are spoken as a single zero, with no
    // decimals.
    if (data > 0) {
      int rest = (int)data;
      // Values between 0 and 1 truncate to 0 and are spoken zero before any decimals, e.g. 0.5
      // with decimals gives zero, point, five.
      if (rest > 0) {
        w = (int) (data / 10000);
        // Chinese only: 12345 gives w = 1, spoken one, wan, before the remaining 2345.
        if (!isEnglish && w > 0) {
          appendTwoDigits(w);
          resIds.add(useStringRes ? R.string.wan : R.raw.wan);
        }
        // English keeps the full integer here, so 12345 gives th = 12, spoken twelve, thousand.
        rest = isEnglish ? (int) data :
            (w > 0 ? ((int) (data % 10000)) : (int) data);
        th = rest / 1000;
        if (th > 0) {
          appendTwoDigits(th);
          resIds.add(useStringRes ? R.string.thousand : R.raw.thousand);
        } else if (!isEnglish && w > 0 && (data % 10000) > 0) {
          resIds.add(useStringRes ? R.string.zero : R.raw.zero);
        }
        // Calculate hundred place data
        rest = (w <= 0 && th <= 0) ?
            (int) data : ((int) (data % 1000));
        hu = rest / 100;
        if (hu > 0) {
          appendTwoDigits(hu);
          resIds.add(useStringRes ? R.string.hundred : R.raw.hundred);
        } else if (th > 0 && (data % 1000) > 0) {
          resIds.add(isEnglish ?
                         (useStringRes ? R.string.and : R.raw.and) :
                         (useStringRes ? R.string.zero : R.raw.zero));
        }
        // Calculate ten data
        rest = (w <= 0 && th <= 0 && hu <= 0) ?
            (int) data : ((int) (data % 100));
        ten = rest / 10;
        if (ten > 0) {
          // English 1234 is spoken one, thousand, two, hundred, and, thirty, four.
          if (hu > 0 && isEnglish) {
            resIds.add(useStringRes ? R.string.and : R.raw.and);
          }
          if (ten == 1) {
            // 10-19 are read as a single number, in Chinese preceded by "one" after a higher place
            if (!isEnglish && (w > 0 || th > 0 || hu > 0)) {
              resIds.add(useStringRes ? R.string.one : R.raw.one);
            }
            // The cast happens before the modulo, so 115.7 gives 15; Chinese 115 is one, hundred,
            // one, fifteen.
            appendTwoDigits((int) data % 100);
          } else {
            appendTwoDigits(ten * 10);
          }
        } else if (hu > 0 && (data % 100) > 0) {
          resIds.add(isEnglish ?
                         (useStringRes ? R.string.and : R.raw.and) :
                         (useStringRes ? R.string.zero : R.raw.zero));
        }
        // Calculate ones place data
        n = (ten == 1 ? 0 : (int) (data % 10));
        if (n > 0) {
          appendTwoDigits(n);
        }
        Log2.log("fit.tts.res", "setReportData w :" + w + ", th: " + th + ", hu: " + hu + ", ten :" + ten + ", n :" + n);
      } else {
        appendTwoDigits(0);
      }
    } else {
      appendTwoDigits(0);
    }
    // The first two fractional digits are truncated into p1: 3.25 gives 25, split into p2 = 2 and
    // p1 = 5 and spoken point, two, five; 3.5 gives p2 = 5 and p1 = 0, spoken point, five. A zero
    // fraction adds nothing.
    if (data > 0 && withDecimals) {
      int p1 = (int) ((data * 100) % 100);
      int p2 = -1;
      if (p1 > 0) {
        p2 = p1 / 10;
        p1 = p1 % 10;
        if (p2 >= 0 || p1 > 0) {
          resIds.add(useStringRes ? R.string.p : R.raw.p);
          appendTwoDigits(p2);
        }
        if (p1 > 0) {
          appendTwoDigits(p1);
        }
      } else {
        p1 = -1;
      }
      Log2.log("fit.tts.res", "setReportData p1 :" + p2 + ", p2: " + p1);
    }
  }

  @Override
  public List<Integer> getIds() {
    // The unit ids follow the number ids; with no unit prompt addPrompt adds nothing.
    addPrompt(unitPrompt);
    return resIds;
  }

  /**
   * Adds the clips for one chunk; -1 is spoken as zero like 0, and the default branch recurses
   * into listed values.
   */
  private void appendTwoDigits(int num) {
    int resId = 0;
    switch (num) {
      case -1:
      case 0:
        resId = useStringRes ? R.string.zero : R.raw.zero;
        break;
      case 1:
        resId = useStringRes ? R.string.one1 : R.raw.one;
        break;
      case 2:
        resId = useStringRes ? R.string.two1 : R.raw.two;
        break;
      case 3:
        resId = useStringRes ? R.string.three1 : R.raw.three;
        break;
      case 4:
        resId = useStringRes ? R.string.four : R.raw.four;
        break;
      case 5:
        resId = useStringRes ? R.string.five : R.raw.five;
        break;
      case 6:
        resId = useStringRes ? R.string.six : R.raw.six;
        break;
      case 7:
        resId = useStringRes ? R.string.seven : R.raw.seven;
        break;
      case 8:
        resId = useStringRes ? R.string.eight : R.raw.eight;
        break;
      case 9:
        resId = useStringRes ? R.string.nine : R.raw.nine;
        break;
      case 10:
        resId = useStringRes ? R.string.ten : R.raw.ten;
        break;
      case 11:
        resId = useStringRes ? R.string.eleven : R.raw.eleven;
        break;
      case 12:
        resId = useStringRes ? R.string.twelve : R.raw.twelve;
        break;
      case 13:
        resId = useStringRes ? R.string.thirteen : R.raw.thirteen;
        break;
      case 14:
        resId = useStringRes ? R.string.fourteen : R.raw.fourteen;
        break;
      case 15:
        resId = useStringRes ? R.string.fifteen : R.raw.fifteen;
        break;
      case 16:
        resId = useStringRes ? R.string.sixteen : R.raw.sixteen;
        break;
      case 17:
        resId = useStringRes ? R.string.seventeen : R.raw.seventeen;
        break;
      case 18:
        resId = useStringRes ? R.string.eighteen : R.raw.eighteen;
        break;
      case 19:
        resId = useStringRes ? R.string.nineteen : R.raw.nineteen;
        break;
      case 20:
        resId = useStringRes ? R.string.twenty : R.raw.twenty;
        break;
      case 30:
        resId = useStringRes ? R.string.thirty : R.raw.thirty;
        break;
      case 40:
        resId = useStringRes ? R.string.forty : R.raw.forty;
        break;
      case 50:
        resId = useStringRes ? R.string.fifty : R.raw.fifty;
        break;
      case 60:
        resId = useStringRes ? R.string.sixty : R.raw.sixty;
        break;
      case 70:
        resId = useStringRes ? R.string.seventy : R.raw.seventy;
        break;
      case 80:
        resId = useStringRes ? R.string.eighty : R.raw.eighty;
        break;
      case 90:
        resId = useStringRes ? R.string.ninety : R.raw.ninety;
        break;
      default:
        // For example, 21 thousand in English (or 21 wan in Chinese) is spoken "twenty one", and
        // 121 thousand in English "one hundred and twenty one".
        if (num > 20 && num < 100) {
          appendTwoDigits(num / 10 * 10);
          appendTwoDigits(num % 10);
        } else if (isEnglish && num >= 100 && num < 1000) {
          appendTwoDigits(num / 100);
          resIds.add(useStringRes ? R.string.hundred : R.raw.hundred);
          if (num % 100 > 0) {
            resIds.add(useStringRes ? R.string.and : R.raw.and);
            appendTwoDigits(num % 100);
          }
        }
        return;
    }
    resIds.add(resId);
  }
}
