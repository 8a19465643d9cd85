// Device stand-in's command line: mvn test -Dtest=DeviceRun -Dsteps="STEP; STEP; ..." starts the
// game, plays the steps and prints what happened, then the saved preferences "SplitLane".
package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceRun {
    @Test
    public void run() throws Exception {
        Device device = new Device().start();
        device.report();
        try {
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.isBlank()) {
                    System.out.println("> " + step.trim());
                    device.play(step);
                    device.report();
                }
            }
            System.out.println("preferences SplitLane: " + device.preferences());
        } finally {
            device.stop();
        }
    }
}
