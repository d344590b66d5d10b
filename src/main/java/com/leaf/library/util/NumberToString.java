/*
 * Parses a numeral written with Chinese digit and unit characters, echoing each character to
 * standard output and then printing the total; main is a separate demo that prints a TreeSet's
 * strings in sorted order. In chnNum2Digit, tmp holds the pending digit value, sub collects scaled
 * terms of a group that ends at a large unit, and mp stores one coefficient per unit key. After
 * the scan each coefficient is multiplied by its unitMap value and the products are summed; the
 * result is printed, not returned.
 */
package com.leaf.library.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class NumberToString {

    public static void main(String[] args) {
        // The raw TreeSet orders by natural String order, so this prints a, b, c whatever the
        // insertion order.
        Set treeset = new TreeSet();
        treeset.add("b");
        treeset.add("a");
        treeset.add("c");
        Iterator iterator = treeset.iterator();
        while (iterator.hasNext()) {
            String s = (String) iterator.next();
            System.out.println(s);
        }
    }

    public static void chnNum2Digit(String chn) {
        Map<String, Integer> unitMap = new HashMap<String, Integer>();
        unitMap.put("个", 1);
        unitMap.put("十", 10);
        unitMap.put("百", 100);
        unitMap.put("千", 1000);
        unitMap.put("万", 10000);
        unitMap.put("亿", 100000000);
        Map<String, Integer> numMap = new HashMap<String, Integer>();
        numMap.put("零", 0);
        numMap.put("一", 1);
        numMap.put("二", 2);
        numMap.put("三", 3);
        numMap.put("四", 4);
        numMap.put("五", 5);
        numMap.put("六", 6);
        numMap.put("七", 7);
        numMap.put("八", 8);
        numMap.put("九", 9);
        // Every key put into mp is also a unitMap key, so the final lookup always finds a
        // multiplier; a repeated unit overwrites its earlier coefficient, and insertion order
        // changes only iteration, not the sum.
        Map<String, Long> mp = new LinkedHashMap<String, Long>();
        List<Long> sub = new ArrayList<Long>();
        long tmp = 0;
        for (int i = 0; i < chn.length(); i++) {
            char c = chn.charAt(i);
            System.out.print(c);
            boolean hasPlus = false;
            // hasPlus is true when a character with code 20159 or 19975 occurs at or after i and
            // the current character is neither; small units then add scaled terms to sub for that
            // later group instead of writing to mp.
            if ((chn.indexOf((char) 20159, i) != -1 || chn.indexOf((char) 19975, i) != -1)
                    && chn.charAt(i) != (char) 20159
                    && chn.charAt(i) != (char) 19975) {
                hasPlus = true;
            }
            if (numMap.containsKey(c + "")) {
                // A digit in the last position becomes the ones coefficient; earlier digits add
                // into tmp until a unit consumes them.
                if (i == chn.length() - 1) {
                    mp.put("个", Long.valueOf(numMap.get(c + "") + ""));
                    tmp = 0;
                } else {
                    tmp += numMap.get(c + "");
                }
            } else {
                if (c == (char) 20159) {
                    // With no code 19975 just before it, code 20159 closes the group, summing tmp
                    // and sub into the coefficient for the key mapped to 100000000; otherwise it
                    // multiplies the existing coefficient under the key mapped to 10000, which the
                    // final loop scales by 10000 again.
                    if (i - 1 < 0 || chn.charAt(i - 1) != (char) 19975) {
                        if (tmp != 0) {
                            sub.add(tmp);
                        }
                        long sum = 0;
                        for (Long l : sub) {
                            sum += l;
                        }
                        sub.clear();
                        mp.put("亿", sum);
                        tmp = 0;
                        continue;
                    }
                    Long t = mp.get("万");
                    if (t != null && t > 0) {
                        mp.put("万", t * unitMap.get(c + ""));
                    }
                    continue;
                }
                if (c == (char) 19975) {
                    if (tmp != 0) {
                        sub.add(tmp);
                    }
                    long sum = 0;
                    for (Long l : sub) {
                        sum += l;
                    }
                    sub.clear();
                    mp.put("万", sum);
                    tmp = 0;
                    continue;
                }
                // Hundreds and thousands act only on a nonzero pending digit; otherwise the
                // character matches no branch and is skipped, like any unknown character.
                if (c == (char) 21315 && tmp > 0) {
                    if (hasPlus) {
                        sub.add(tmp * unitMap.get(c + ""));
                        tmp = 0;
                    } else {
                        mp.put("千", tmp);
                        tmp = 0;
                    }
                    continue;
                }
                if (c == (char) 30334 && tmp > 0) {
                    if (hasPlus) {
                        sub.add(tmp * unitMap.get(c + ""));
                        tmp = 0;
                    } else {
                        mp.put("百", tmp);
                        tmp = 0;
                    }
                    continue;
                }
                // A ten with no pending digit counts as one ten; e.g. digit 3, code 21313, digit 5
                // with no large unit ahead stores 3 under the ten key and 5 under the ones key,
                // giving 3×10 + 5×1 = 35.
                if (c == (char) 21313) {
                    if (hasPlus) {
                        if (tmp != 0) {
                            sub.add(tmp * (unitMap.get(c + "")));
                            tmp = 0;
                        } else {
                            tmp = 1 * (unitMap.get(c + ""));
                        }
                    } else {
                        if (tmp != 0) {
                            mp.put("十", tmp);
                        } else {
                            mp.put("十", Long.valueOf("1"));
                        }
                        tmp = 0;
                    }
                    continue;
                }
            }
        }
        System.out.println();
        // An empty input leaves mp empty, so only a blank line and 0 are printed.
        long sum = 0;
        for (String k : mp.keySet()) {
            Integer p = unitMap.get(k);
            Long v = mp.get(k);
            sum += v * p;
        }
        System.out.println(sum);

    }

}
