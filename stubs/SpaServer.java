/*
 * Stand-in for the spa's web server, which can't be had here: serves the settings, module lists,
 * services and providers of stubs/catalogue.txt as JSON, and adds, edits and deletes appointments
 * in memory, keeping each photo as an image file. JDK only.
 * Start: java stubs/SpaServer.java [port] (default 8080), from the project's root.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class SpaServer {
    /** Stored appointments by id: the form's fields, and "image" when a photo was sent. */
    public final Map<String, Map<String, String>> appointments = new ConcurrentHashMap<>();
    private final Map<String, String> settings = new HashMap<>();
    /** Module id to name, in catalogue order, for the menu and the staff modules. */
    private final Map<String, String> menus = new LinkedHashMap<>(), staffModules = new LinkedHashMap<>();
    /** Module id to its rows: a service's name, category and menu id, or a provider's name and services. */
    private final Map<String, List<String[]>> rows = new HashMap<>();
    private final Path photos = Files.createTempDirectory("spa-photos");
    private final HttpServer http;
    private int nextId = 1;

    public SpaServer(int port, Path catalogue) throws IOException {
        List<String[]> current = null;
        for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
            String[] words = line.trim().split(" ", 3);
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            } else if (words[0].equals("menu") || words[0].equals("staff")) {
                (words[0].equals("menu") ? menus : staffModules).put(words[1], words[2]);
                rows.put(words[1], current = new ArrayList<>());
            } else if (words[0].equals("service") || words[0].equals("provider")) {
                current.add(line.trim().substring(words[0].length()).trim().split("\\s*\\|\\s*"));
            } else {
                settings.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
            }
        }
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        SpaServer server = new SpaServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get("stubs", "catalogue.txt"));
        System.out.println("Spa stand-in server on http://localhost:" + server.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/|/$", "").split("/");
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String route = path[0] + "/" + (path.length > 1 ? path[1] : "");
        if (route.equals("wsapp/settings")) {
            send(exchange, 200, "{\"hours\":" + json(settings.get("hours")) + ",\"block_days\":"
                    + json(settings.get("block_days")) + ",\"apptid\":" + json(settings.get("apptid"))
                    + ",\"menu\":" + modules(menus) + ",\"staff\":" + modules(staffModules) + "}");
        } else if ((route.equals("wsmenu/menu_list") || route.equals("wsmenu/sub_menu_list")) && path.length > 2) {
            List<String> services = new ArrayList<>();
            for (String[] s : rows.getOrDefault(path[route.endsWith("sub_menu_list") ? 3 : 2], new ArrayList<>())) {
                services.add("{\"name\":" + json(s[0]) + ",\"category\":" + json(s[1]) + ",\"menu_id\":" + json(s[2]) + "}");
            }
            send(exchange, 200, "{\"services\":" + services + "}");
        } else if (route.equals("wsstaff/staff_list") && path.length > 2) {
            List<String> staff = new ArrayList<>();
            for (String[] p : rows.getOrDefault(path[2], new ArrayList<>())) {
                if (query.get("service") == null || Arrays.asList(p[1].split(",")).contains(query.get("service"))) {
                    staff.add("{\"name\":" + json(p[0]) + "}");
                }
            }
            send(exchange, 200, "{\"staff\":" + staff + "}");
        } else if (route.equals("wsappt/add_dyn") && path.length == 3 && path[2].equals(settings.get("apptid"))
                && exchange.getRequestMethod().equals("POST")) {
            send(exchange, 200, appointment(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        } else if (route.startsWith("uploads/") && path.length == 2 && Files.isRegularFile(photos.resolve(path[1]))) {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(Files.readAllBytes(photos.resolve(path[1])));
            }
        } else {
            send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    /** Carries out the form's action and answers the text the app reads. */
    private synchronized String appointment(Map<String, String> form) throws IOException {
        String action = form.getOrDefault("action", "");
        String id = form.get("appointment_id");
        if (action.equals("Delete")) {
            return appointments.remove(id) == null ? "Appointment not found" : "Appointment Deleted";
        }
        if (action.equals("Edit") && !appointments.containsKey(id)) {
            return "Appointment not found";
        }
        if (!action.equals("Add") && !action.equals("Edit")) {
            return "Unknown action";
        }
        String day;
        try {
            day = new SimpleDateFormat("EEEE", Locale.US).format(
                    new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).parse(form.getOrDefault("appdate", "")));
        } catch (ParseException e) {
            return "Invalid date";
        }
        for (String blocked : settings.get("block_days").split(",")) {
            if (blocked.trim().equalsIgnoreCase(day)) {
                return "Office Closed";
            }
        }
        if (action.equals("Add")) {
            id = String.valueOf(nextId++);
        }
        if (form.containsKey("image")) {
            Files.write(photos.resolve("appt" + id + ".png"), Base64.getMimeDecoder().decode(form.remove("image")));
            form.put("image", "appt" + id + ".png");
        }
        appointments.put(id, form);
        return action.equals("Add") ? "Appointment Inserted: " + id : "Appointment Updated";
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static String modules(Map<String, String> modules) {
        List<String> list = new ArrayList<>();
        modules.forEach((id, name) -> list.add("{\"module_name\":" + json(name) + ",\"module_id\":" + id + "}"));
        return list.toString();
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
