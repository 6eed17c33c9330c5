// Stand-in for Fabric Loader's mod metadata: the parts of a fabric.mod.json that the start uses.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

record ModJson(String id, List<String> mainEntrypoints, List<String> clientEntrypoints,
               List<String> mixinConfigs) {

    static ModJson read(URL url) throws IOException {
        JsonObject json;
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("malformed " + url, e);
        }
        if (!json.has("id")) {
            throw new IOException("no \"id\" in " + url);
        }
        JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
        return new ModJson(json.get("id").getAsString(),
                names(entrypoints.get("main"), "value"),
                names(entrypoints.get("client"), "value"),
                names(json.get("mixins"), "config"));
    }

    // A list whose entries are strings, or objects holding the string under `key`.
    private static List<String> names(JsonElement list, String key) {
        List<String> out = new ArrayList<>();
        if (list == null || list.isJsonNull()) {
            return out;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            // Object entries keep only the named string and drop every other key, such as an
            // entrypoint's "adapter" or a mixin's "environment"; Fabric Loader honours those keys.
            out.add(e.isJsonObject() ? e.getAsJsonObject().get(key).getAsString() : e.getAsString());
        }
        return out;
    }
}
