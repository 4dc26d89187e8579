/*
 * Runs each demo program's main with System.out redirected into a buffer, then checks the printed
 * text. Each output must report "错误信息：NONE", and the two-legs 140 program must also print
 * "BMI=17.3".
 */
package com.zenretor;

import static org.junit.Assert.assertTrue;

import com.zenretor.bh3BodyComposition.BhTwoLegs240;
import com.zenretor.bh4BodyComposition.BhTwoArms140;
import com.zenretor.bhBodyComposition.BhTwoLegs140;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** J42: each demo program prints the body composition of its person. */
public class BodyCompositionProgramsTest {

    static String run(Runnable main) {
        // The real stream is saved here so it can be put back after the program has run.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Printing and decoding both use UTF-8, so the Chinese labels in the output compare
        // exactly.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            main.run();
        } finally {
            // Restoring in finally puts System.out back even if main throws, so later output is
            // not lost.
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void twoLegs140() {
        String out = run(() -> BhTwoLegs140.main(new String[0]));
        // The captured output is the assertion message, so a failure shows everything the program
        // printed.
        assertTrue(out, out.contains("错误信息：NONE") && out.contains("BMI=17.3"));
    }

    @Test
    public void twoLegs240() {
        String out = run(() -> BhTwoLegs240.main(new String[0]));
        assertTrue(out, out.contains("错误信息：NONE"));
    }

    @Test
    public void twoArms140() {
        String out = run(() -> BhTwoArms140.main(new String[0]));
        assertTrue(out, out.contains("错误信息：NONE"));
    }
}
