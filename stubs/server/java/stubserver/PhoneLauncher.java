package stubserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for a phone's home screen (stubs/): starts the stand-in server, boots the app from its
 * manifest on Robolectric, taps its icon, lets the screens settle and prints what shows.
 * README: mvn -q test -Dtest=PhoneLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Phone phone = new Phone();
        phone.launch();
        phone.settle(Long.getLong("settle.ms", 4000));
        System.out.println("==== the screen ====\n" + phone.screen());
    }
}
