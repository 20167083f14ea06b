/*
 * Drives the API once, in the order a device would. Login stores its token in AuthManager before
 * any later call is made. The device then sends a push token, reads and sets categories, and takes
 * the first offer from a page of five. It fetches that offer by id, applies for it, and reads
 * history and installed apps. Every call passes through run, so the first failure prints its code
 * and error body and ends the process.
 */
package pro.prilenor.freegifts;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import pro.prilenor.freegifts.data.auth.AuthManager;
import pro.prilenor.freegifts.data.base.Res;
import pro.prilenor.freegifts.data.base.RestApi;
import retrofit2.Call;
import retrofit2.Response;

// Runs each call as the app does; args: login, then the category ids to choose
public class Example {

    private static HashMap<String, Object> map(String key, Object value) {
        return new HashMap<>(Collections.singletonMap(key, value));
    }

    private static <T> T run(Call<Res<T>> call) throws Exception {
        Response<Res<T>> response = call.execute();
        // Removes the configured host from the URL so only the path and query are printed.
        String route = call.request().url().toString().replace(BuildConfig.HOST, "");
        System.out.println(route + ": " + (response.isSuccessful() ? new Gson().toJson(response.body().getData())
                : response.code() + " " + response.errorBody().string()));
        if (!response.isSuccessful())
            System.exit(1);
        return response.body().getData();
    }

    public static void main(String[] args) throws Exception {
        RestApi.Api api = RestApi.rest();
        AuthManager.setToken(run(api.auth(map("login", args.length > 0 ? args[0] : ""))).getToken());
        run(api.device(map("push_token", "push-1")));
        run(api.categories());
        // Skips the login argument; each remaining argument must parse as a Long or valueOf
        // throws.
        run(api.setCategories(map("categories", Arrays.stream(args).skip(1).map(Long::valueOf).toArray())));
        // Throws if the first page holds no offers, since get(0) needs one.
        Long id = run(api.offer(5, 0)).get(0).getId();
        run(api.offerById(id));
        run(api.apply(map("offer_id", id)));
        run(api.history(5, 0));
        run(api.myapps(map("packages", Arrays.asList("com.example.a", "com.example.b"))));
    }
}
