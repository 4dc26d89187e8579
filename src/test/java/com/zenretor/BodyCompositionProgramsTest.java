package com.zenretor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenretor.bh3BodyComposition.BhTwoLegs240;
import com.zenretor.bh4BodyComposition.BhTwoArms140;
import com.zenretor.bhBodyComposition.BhTwoLegs140;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** J42: each demo program prints the body composition of its person, and names the input that is out of range. */
public class BodyCompositionProgramsTest {

    static String run(Runnable main) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void twoLegs140() {
        String out = run(() -> BhTwoLegs140.main(new String[0]));
        assertTrue(out, out.contains("错误信息：NONE") && out.contains("BMI=17.3"));
        BhTwoLegs140 p = new BhTwoLegs140();
        p.bhAge = 5;
        p.bhHeightCm = 170;
        p.bhWeightKg = 50;
        p.bhZTwoLegsEnCode = 645796;
        assertEquals(com.zenretor.bhBodyComposition.BhErrorType.AGE,
                com.zenretor.bhBodyComposition.BhErrorType.values()[p.getBodyComposition()]);
    }

    @Test
    public void twoLegs240() {
        String out = run(() -> BhTwoLegs240.main(new String[0]));
        assertTrue(out, out.contains("错误信息：NONE"));
        BhTwoLegs240 p = new BhTwoLegs240();
        p.bhAge = 30;
        p.bhHeightCm = 230;
        p.bhWeightKg = 50;
        p.bhZTwoLegsEnCode50Khz = 645796;
        p.bhZTwoLegsEnCode100Khz = 645796;
        assertEquals(com.zenretor.bh3BodyComposition.BhErrorType.HEIGHT,
                com.zenretor.bh3BodyComposition.BhErrorType.values()[p.getBodyComposition()]);
    }

    @Test
    public void twoArms140() {
        String out = run(() -> BhTwoArms140.main(new String[0]));
        assertTrue(out, out.contains("错误信息：NONE"));
        BhTwoArms140 p = new BhTwoArms140();
        p.bhAge = 30;
        p.bhHeightCm = 170;
        p.bhWeightKg = 50;
        assertEquals(com.zenretor.bh4BodyComposition.BhErrorType.IMPEDANCE_TWO_ARMS,
                com.zenretor.bh4BodyComposition.BhErrorType.values()[p.getBodyComposition()]);
    }
}
