package fusion.sdk.channel.dayan;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class DaYanTest extends ChannelTestBase {
    @Test
    public void initWithManifestIdAndKeySucceeds() {
        dayan.initChannel(activity, this);
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("initSuc"), heard);
    }

    @Test
    public void loginWithRightPassword() {
        init();
        typeLogin("player", "secret");
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("loginSuc [dayan_token, dayan_uid]"), heard);
    }
}
