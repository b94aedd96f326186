// Replaces the library's backend server (GroupAPI, ProvinceCityAPI and the personal-centre calls): POST api/<group>/<name>.do;
// the IM relay (ImRelay) is served under its im/ path.
package localserver.backend;

import java.io.IOException;

import localserver.Http;
import localserver.Store;

public final class Backend {
    public final Http.Server server;
    public final AdminApi admin;

    /** Starts the server; its base URL plus "/" is the Retrofit base URL of the library. */
    public Backend(Store s) throws IOException {
        server = new Http.Server("backend", true);
        admin = new AdminApi(s);
        Api[] groups = {new AuthApi(s), new UserApi(s), new ForumApi(s), new ModerationApi(s), new IntegralApi(s),
                new UpdateApi(s), new JobApi(s), new PersonalApi(s), admin, new ImRelay(s, server)};
        for (Api g : groups) {
            g.register(server);
        }
        server.onPrefix("/files/", r -> UpdateApi.file(s, r));
        server.start();
    }
}
