/*
 * Builds a map from "type/name" to id out of aapt's R.txt, read from the aapt.symbols property or
 * from target/aapt/R.txt by default. It then walks R's nested classes by reflection and compares
 * each static int field that aapt also lists. All mismatches are collected first and reported in
 * one failure.
 */
package com.obrotix.mobilecontrol;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Plain JUnit: every resource aapt made that the hand-kept R.java names has the id R.java gives it. */
public class RClassPinningTest {
    @Test
    public void handKeptIdsMatchAapt() throws Exception {
        Map<String, Integer> aapt = new HashMap<>();   // "type/name" -> id
        for (String line : Files.readAllLines(Paths.get(System.getProperty("aapt.symbols", "target/aapt/R.txt")))) {
            // A limit of 4 keeps the value whole, and "int[]" styleable array lines fail the p[0]
            // test and are skipped.
            String[] p = line.split(" ", 4);           // int <type> <name> <value>
            if (p.length == 4 && p[0].equals("int")) {
                // Integer.decode accepts the 0x-prefixed hex ids.
                aapt.put(p[1] + "/" + p[2], Integer.decode(p[3]));
            }
        }
        List<String> problems = new ArrayList<>();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                Integer want = aapt.get(type.getSimpleName() + "/" + f.getName());
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class && want != null
                        && !type.getSimpleName().equals("styleable")) {
                    checked++;
                    if (want != f.getInt(null)) {
                        problems.add(type.getSimpleName() + "/" + f.getName() + ": R.java " + f.getInt(null) + ", aapt " + want);
                    }
                }
            }
        }
        // Guards against a pass with nothing compared, such as an empty or wrong symbols file
        // leaving the map empty.
        assertTrue("no R fields checked", checked > 100);
        assertTrue(String.join("\n", problems), problems.isEmpty());
    }
}
