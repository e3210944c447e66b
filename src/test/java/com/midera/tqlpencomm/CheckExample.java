/*
 * Replays a text dot stream through one Check and prints whatever each call releases. Check is
 * stateful, so a single instance serves the whole file and the dots must go in in file order.
 */
package com.midera.tqlpencomm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * Plays the app's part: a recorded dot stream stands in for the pen. Each line of the file named
 * by -Ddots (or of sample.txt beside this class) is one dot, "x fx y fy type". Every dot goes
 * through one Check, and each dot that comes back is printed in the same form.
 * Run: mvn -q test -Dtest=CheckExample -Ddots=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class CheckExample {
    /**
     * Fields are split on runs of whitespace. Fewer than five fields, a non-number, or a type
     * other than PEN_DOWN or PEN_UP throws. The other Dot fields stay zero or null.
     */
    static Dot parse(String line) {
        String[] f = line.trim().split("\\s+");
        Dot dot = new Dot();
        dot.x = Integer.parseInt(f[0]);
        dot.fx = Integer.parseInt(f[1]);
        dot.y = Integer.parseInt(f[2]);
        dot.fy = Integer.parseInt(f[3]);
        dot.type = Dot.DotType.valueOf(f[4]);
        return dot;
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("dots");
        Check check = new Check();
        // Without -Ddots the bundled resource is read. Try-with-resources closes the reader even
        // when a parse throws.
        try (BufferedReader in = file == null
                ? new BufferedReader(new InputStreamReader(CheckExample.class.getResourceAsStream("sample.txt")))
                : new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = in.readLine()) != null) {
                // A blank line would make parseInt throw, so it is skipped.
                if (line.trim().isEmpty()) continue;
                // A call may return no dots, one dot or several.
                for (Dot dot : check.CheckDot(parse(line)))
                    System.out.println(dot.x + " " + dot.fx + " " + dot.y + " " + dot.fy + " " + dot.type);
            }
        }
    }
}
