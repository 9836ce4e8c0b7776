// Stand-in for the game's launcher (Fabric Loader starting Minecraft), GardaLin's stand-in game: not the real game.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.inputs.IJeiInputHandler;
import mezz.jei.api.gui.inputs.IJeiUserInput;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1860;
import net.minecraft.class_1867;
import net.minecraft.class_1869;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_3675;
import net.minecraft.class_3955;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7529;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8242;
import net.minecraft.class_8786;
import net.minecraft.class_10302;
import net.minecraft.class_11560;
import net.minecraft.server.MinecraftServer;

/**
 * Loads GardaLin from fabric.mod.json as Fabric Loader does, starts an integrated server in a folder,
 * joins Steve with the mod's client, and plays lines of input as a player would (see README).
 */
public final class Launcher {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 360;
    private static final Map<Class<?>, ICraftingCategoryExtension<?>> JEI_EXTENSIONS = new LinkedHashMap<>();
    private static boolean modLoaded;

    private final Path dir;
    private final PrintStream out;
    private final class_310 client;
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    private MinecraftServer server;
    private class_3222 actor;
    private class_437 shownScreen;

    public Launcher(Path dir, PrintStream out) {
        this.dir = dir;
        this.out = out;
        FabricLoader.getInstance().setConfigDir(dir.resolve("config"));
        this.client = new class_310(dir.toFile(), WIDTH, HEIGHT);
        loadMod();
        startServer(null);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: Launcher <game folder>");
            System.exit(2);
        }
        Launcher game = new Launcher(Path.of(args[0]), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            game.run(line);
        }
        game.server.stop();
    }

    // The entrypoints of fabric.mod.json, created once per JVM as the loader does.
    private static void loadMod() {
        if (modLoaded) return;
        modLoaded = true;
        try (InputStream in = Launcher.class.getResourceAsStream("/fabric.mod.json")) {
            JsonObject entrypoints = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("entrypoints");
            for (String kind : List.of("main", "client", "jei_mod_plugin")) {
                // Each entry is read as a plain class-name string. Fabric Loader also accepts an
                // entry written as an object with a value and an adapter; here getAsString throws
                // on such an object. Fabric Loader also simply skips an entrypoint kind the file
                // does not list. Here an absent kind makes getAsJsonArray return null, so the loop
                // fails and ends in the IllegalStateException below.
                for (var name : entrypoints.getAsJsonArray(kind)) {
                    Object entrypoint = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                    switch (kind) {
                        case "main" -> ((ModInitializer) entrypoint).onInitialize();
                        case "client" -> ((ClientModInitializer) entrypoint).onInitializeClient();
                        // Of a JEI plugin only registerVanillaCategoryExtensions is called, with a
                        // crafting category that just records each extension under its recipe
                        // class. JEI itself also calls the plugin's other registration methods,
                        // such as registerCategories and registerRecipes.
                        default -> ((IModPlugin) entrypoint).registerVanillaCategoryExtensions(() -> new IExtendableCraftingRecipeCategory() {
                            @Override
                            public <R extends class_3955> void addExtension(Class<? extends R> recipeClass, ICraftingCategoryExtension<R> extension) {
                                JEI_EXTENSIONS.put(recipeClass, extension);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mod from fabric.mod.json", e);
        }
    }

    private void startServer(MinecraftServer previous) {
        server = new MinecraftServer(dir.resolve("world"));
        if (previous != null) {
            for (class_3218 world : server.method_3738()) world.loadFrom(previous.method_3847(world.method_27983()));
        }
        server.start();
        class_638 clientWorld = new class_638(class_1937.field_25179, server.method_3847(class_1937.field_25179).method_30349());
        client.field_1687 = clientWorld;
        addDefaultRecipes();
        List<String> names = players.isEmpty() ? List.of("Steve") : new ArrayList<>(players.keySet());
        players.clear();
        for (String name : names) join(name);
        actor = players.get("Steve");
    }

    private class_3222 join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = server.join(uuid, name);
        players.put(name, player);
        if (name.equals("Steve")) {
            // The host of an integrated server is an operator and plays with the mod's client.
            server.method_3760().method_14582(new class_11560(uuid, name));
            ClientPlayNetworking.connect(player);
            client.field_1724 = new class_746(client.field_1687, uuid, name);
        }
        return player;
    }

    private void addDefaultRecipes() {
        run("recipe shaped minecraft:stick minecraft:stick 4 minecraft:oak_planks - - minecraft:oak_planks");
        run("recipe shapeless techmod:steel_ingot techmod:steel_ingot 1 minecraft:iron_ingot minecraft:coal");
        run("recipe shaped techmod:steel_gear techmod:steel_gear 2 techmod:steel_ingot techmod:steel_ingot minecraft:stick|techmod:steel_ingot techmod:steel_ingot");
    }

    /** Plays one line of input and prints what the player sees. */
    public void run(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) return;
        try {
            runAs(actor, trimmed);
        } catch (RuntimeException e) {
            out.println("! " + e.getMessage());
        }
        actor = players.get("Steve");
        report();
    }

    private void runAs(class_3222 player, String line) {
        String[] a = line.split(" ");
        if (line.startsWith("/")) {
            server.method_3734().method_44252(new class_2168(server, player, text -> out.println("[console] " + text.getString())), line);
            settle();
            return;
        }
        switch (a[0]) {
            case "as" -> {
                need(a, 3, "as <name> <verb...>");
                class_3222 other = players.containsKey(a[1]) ? players.get(a[1]) : join(a[1]);
                actor = other;
                runAs(other, line.substring(line.indexOf(' ', 3) + 1));
            }
            case "console" -> {
                server.method_3734().method_44252(new class_2168(server, null, text -> out.println("[console] " + text.getString())), line.substring(8));
                settle();
            }
            case "key" -> {
                need(a, 2, "key <B|O>");
                for (class_304 binding : class_304.ALL) {
                    if (binding.code() == Character.toUpperCase(a[1].charAt(0))) binding.press();
                }
                settle();
            }
            case "screen" -> printScreen();
            case "click" -> clickLabel(line.substring(6).trim());
            case "clickat" -> {
                need(a, 3, "clickat <x> <y>");
                click(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            }
            case "scroll" -> {
                need(a, 4, "scroll <x> <y> <amount>");
                screen().method_25401(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0, Double.parseDouble(a[3]));
            }
            case "type" -> type(line.length() > 5 ? line.substring(5).replace("\\n", "\n") : "");
            case "close" -> {
                screen().method_25419();
                settle();
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) tick();
            }
            case "give" -> {
                need(a, 2, "give <item> [count]");
                class_1799 stack = stack(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
                if (!player.method_31548().method_7394(stack)) out.println("(inventory full: " + stack + " left over)");
            }
            case "hold" -> {
                need(a, 2, "hold <item> [count]");
                player.method_6122(class_1268.field_5808, stack(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1));
            }
            case "inv" -> printInventory(player);
            case "sneak" -> player.method_5660(a.length > 1 && a[1].equals("on"));
            case "look" -> {
                class_2338 pos = pos(a, 1);
                boolean air = player.method_51469().method_8320(pos).method_26204() == block("air");
                player.lookTarget = new class_3965(pos, class_2350.field_11036, air);
            }
            case "place" -> {
                need(a, 5, "place <block> <x> <y> <z>");
                player.method_51469().method_8501(pos(a, 2), block(a[1]).method_9564());
                joinChests(player.method_51469(), pos(a, 2));
            }
            case "put" -> {
                need(a, 6, "put <x> <y> <z> <item> <count>");
                put(container(player, pos(a, 1)), stack(a[4], Integer.parseInt(a[5])));
            }
            case "use" -> use(player, pos(a, 1), a.length > 4 ? face(a[4]) : class_2350.field_11036);
            case "write" -> {
                need(a, 5, "write <x> <y> <z> <line1>|<line2>|<line3>|<line4>");
                if (!(player.method_51469().method_8321(pos(a, 1)) instanceof class_2625 sign)) throw new IllegalArgumentException("no sign there");
                String[] lines = (line.split(" ", 5)[4] + "|||").split("\\|", -1);
                class_8242 text = new class_8242();
                for (int i = 0; i < 4; i++) text = text.method_49857(i, class_2561.method_43470(lines[i]));
                sign.method_49840(text, true);
                settle();
            }
            case "attack" -> out.println("[attack] " + attack(player, pos(a, 1)));
            case "break" -> breakBlock(player, pos(a, 1));
            case "recipe" -> addRecipe(a);
            case "jei" -> {
                need(a, 2, "jei <recipe id>");
                printJeiCard(a[1]);
            }
            case "jeiclick" -> {
                need(a, 4, "jeiclick <recipe id> <x> <y>");
                jeiClick(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            }
            case "restart" -> {
                server.stop();
                startServer(server);
                settle();
            }
            default -> throw new IllegalArgumentException("unknown verb '" + a[0] + "'. Verbs: /<command>, as, console, key, screen, click, clickat, "
                    + "scroll, type, close, tick, give, hold, inv, sneak, look, place, put, use, write, attack, break, recipe, jei, jeiclick, restart");
        }
    }

    /** One game tick at the game's pace: the server, then the client. */
    public void tick() {
        server.tick();
        client.tick();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // Enough ticks for a request to reach the server and its answer to come back.
    private void settle() {
        tick();
        tick();
    }

    private void report() {
        for (class_3222 player : players.values()) printMessages(player.method_5477().getString(), player);
        if (client.field_1724 != null) printMessages("Steve", client.field_1724);
        if (client.field_1755 != shownScreen) {
            shownScreen = client.field_1755;
            out.println(shownScreen == null ? "[screen] closed" : "[screen] " + shownScreen.field_22785.getString());
        }
    }

    private void printMessages(String name, class_1657 player) {
        for (class_1657.Message message : player.messages) {
            out.println("[" + (message.overlay() ? "actionbar " : "chat ") + name + "] " + render(message.text()));
        }
        player.messages.clear();
    }

    /** A chat text as the player reads it; a clickable part shows the command it runs. */
    public static String render(class_2561 text) {
        StringBuilder out = new StringBuilder();
        out.append(text.getString().substring(0, text.getString().length() - siblingsLength(text)));
        if (text.method_10866().method_10970() instanceof class_2558.class_10609 run) out.append("(").append(run.comp_3506()).append(")");
        for (class_2561 sibling : text.method_10855()) out.append(render(sibling));
        return out.toString();
    }

    private static int siblingsLength(class_2561 text) {
        return text.method_10855().stream().mapToInt(s -> s.getString().length()).sum();
    }

    private class_437 screen() {
        if (client.field_1755 == null) throw new IllegalStateException("no screen is open");
        return client.field_1755;
    }

    private class_332 draw(class_437 screen) {
        class_332 context = new class_332();
        screen.method_25394(context, -1, -1, 0f);
        return context;
    }

    private void printScreen() {
        class_437 screen = screen();
        out.println("[screen] " + screen.field_22785.getString() + " (" + screen.getClass().getSimpleName() + ")");
        for (class_332.Drawn drawn : draw(screen).drawn) {
            if (drawn.kind().equals("text") && !drawn.text().isBlank()) out.println("  text \"" + drawn.text() + "\" at " + drawn.x() + "," + drawn.y());
            if (drawn.kind().equals("item")) out.println("  item " + drawn.text() + " at " + drawn.x() + "," + drawn.y());
        }
        for (class_364 child : screen.field_22786) {
            if (child instanceof class_339 w) {
                String value = w instanceof class_342 field ? " = \"" + field.method_1882() + "\"" : w instanceof class_7529 box ? " = \"" + box.method_44405().replace("\n", "\\n") + "\"" : "";
                out.println("  widget " + w.getClass().getSimpleName() + " \"" + w.method_25369().getString() + "\"" + value + " at "
                        + w.method_46426() + "," + w.method_46427() + " size " + w.method_25368() + "x" + w.method_25364());
            }
        }
    }

    // A widget with that label, else a drawn text with it (screens that draw their own buttons).
    private void clickLabel(String label) {
        class_437 screen = screen();
        // Buttons first: a text field may carry the same label as the button beside it.
        List<class_364> children = new ArrayList<>(screen.field_22786);
        children.sort((x, y) -> Boolean.compare(x instanceof class_342, y instanceof class_342));
        for (class_364 child : children) {
            if (child instanceof class_339 w && w.method_25369().getString().equalsIgnoreCase(label)) {
                click(w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0);
                return;
            }
        }
        for (class_332.Drawn drawn : draw(screen).drawn) {
            if (drawn.kind().equals("text") && drawn.text().trim().equalsIgnoreCase(label)) {
                click((drawn.x() + drawn.x2()) / 2.0, drawn.y() + 3);
                return;
            }
        }
        throw new IllegalArgumentException("nothing labelled '" + label + "' on the screen");
    }

    private void click(double x, double y) {
        class_437 screen = screen();
        class_11909 click = new class_11909(x, y, 0);
        screen.method_25402(click, false);
        screen.method_25406(click);
        settle();
    }

    private void type(String text) {
        class_339 target = null;
        for (class_364 child : screen().field_22786) {
            if ((child instanceof class_342 || child instanceof class_7529) && (target == null || child.method_25370())) {
                target = (class_339) child;
                if (child.method_25370()) break;
            }
        }
        if (target instanceof class_342 field) field.method_1852(text);
        else if (target instanceof class_7529 box) box.method_44400(text);
        else throw new IllegalArgumentException("no text field on the screen");
    }

    private void printInventory(class_3222 player) {
        StringBuilder line = new StringBuilder("[inv " + player.method_5477().getString() + "]");
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960()) line.append(" ").append(i).append(":").append(describe(stack));
        }
        if (!player.method_6079().method_7960()) line.append(" offhand:").append(describe(player.method_6079()));
        out.println(line);
    }

    private static String describe(class_1799 stack) {
        return stack.method_7947() + "x " + class_7923.field_41178.method_10221(stack.method_7909()) + (stack.method_7986() ? " (damaged)" : "");
    }

    private void use(class_3222 player, class_2338 pos, class_2350 face) {
        class_3218 world = player.method_51469();
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, new class_3965(pos, face, false));
        // When the callback passes, the game goes on to the block's own use and then the held
        // item's use. Here only two outcomes follow. A container used while not sneaking has its
        // contents printed instead of opening a screen. A held block item is placed on the block
        // or beside it. No other block or item reacts.
        if (result == class_1269.field_5811) {
            class_1799 held = player.method_6047();
            if (world.method_8321(pos) instanceof class_1263 container && !player.method_5715()) {
                StringBuilder line = new StringBuilder("[container " + pos + " opened]");
                for (int i = 0; i < container.method_5439(); i++) {
                    if (!container.method_5438(i).method_7960()) line.append(" ").append(describe(container.method_5438(i)));
                }
                out.println(line);
            } else if (held.method_7909() instanceof class_1747 blockItem) {
                class_2338 at = world.method_8320(pos).method_45474() ? pos : pos.method_10093(face);
                world.method_8501(at, blockItem.method_7711().method_9564());
                held.method_7934(1);
                out.println("[placed " + class_7923.field_41175.method_10221(blockItem.method_7711()) + " at " + at + "]");
            }
        } else {
            out.println("[use] " + result);
        }
        settle();
    }

    /** A chest placed beside a single chest joins it into a double chest, as the game's placement does. */
    private static void joinChests(class_3218 world, class_2338 pos) {
        // The game's chest placement joins a new chest only to a single neighbour facing the same
        // way, and not while the player sneaks. This checks neither facing nor sneaking: the first
        // of the two tried types whose neighbour is an unjoined chest wins, and both chests are
        // rewritten.
        if (!(world.method_8320(pos).method_26204() instanceof class_2281)) return;
        for (class_2745 type : new class_2745[] {class_2745.field_12574, class_2745.field_12571}) {
            class_2680 placed = world.method_8320(pos).method_11657(class_2281.field_10770, type);
            class_2338 otherPos = pos.method_10093(class_2281.method_9758(placed));
            class_2680 other = world.method_8320(otherPos);
            if (other.method_26204() instanceof class_2281 && other.method_11654(class_2281.field_10770) == class_2745.field_12569) {
                world.method_8501(pos, placed);
                world.method_8501(otherPos, other.method_11657(class_2281.field_10770, type == class_2745.field_12574 ? class_2745.field_12571 : class_2745.field_12574));
                return;
            }
        }
    }

    private class_1269 attack(class_3222 player, class_2338 pos) {
        return AttackBlockCallback.EVENT.invoker().interact(player, player.method_51469(), class_1268.field_5808, pos, class_2350.field_11036);
    }

    private void breakBlock(class_3222 player, class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        // Fabric API's PlayerBlockBreakEvents also has AFTER and CANCELED events, which the game
        // fires after a break and after a refused break. Only BEFORE is invoked here, so listeners
        // on the other two never run.
        if (attack(player, pos) == class_1269.field_5814
                || !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) {
            out.println("[break] cancelled");
        } else {
            world.method_8501(pos, block("air").method_9564());
            out.println("[break] broken");
        }
        settle();
    }

    private static void put(class_1263 container, class_1799 stack) {
        for (int i = 0; i < container.method_5439() && !stack.method_7960(); i++) {
            class_1799 slot = container.method_5438(i);
            if (slot.method_7960()) {
                container.method_5447(i, stack.method_7971(stack.method_7914()));
            } else if (class_1799.method_31577(slot, stack)) {
                int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                slot.method_7933(moved);
                stack.method_7934(moved);
            }
        }
        container.method_5431();
    }

    private static class_1263 container(class_3222 player, class_2338 pos) {
        if (player.method_51469().method_8321(pos) instanceof class_1263 container) return container;
        throw new IllegalArgumentException("no container at " + pos);
    }

    // recipe shaped|shapeless <id> <output> <count> <ingredient...>; shaped grids are up to 3 wide, "-" is an empty slot, a|b is either.
    private void addRecipe(String[] a) {
        need(a, 6, "recipe shaped|shapeless <id> <output> <count> <ingredient...>");
        List<class_10302> ingredients = new ArrayList<>();
        for (String ingredient : Arrays.copyOfRange(a, 5, a.length)) {
            List<class_10302> options = new ArrayList<>();
            if (!ingredient.equals("-")) {
                for (String option : ingredient.split("\\|")) options.add(new class_10302.class_10307(stack(option, 1)));
            }
            ingredients.add(options.size() == 1 ? options.getFirst() : new class_10302.class_10304(options));
        }
        class_1799 output = stack(a[3], Integer.parseInt(a[4]));
        int width = Math.min(3, ingredients.size());
        class_3955 recipe = a[1].equals("shaped")
                ? new class_1869(width, (ingredients.size() + width - 1) / width, ingredients, output)
                : new class_1867(ingredients, output);
        class_5321<class_1860> key = class_5321.method_29179(class_5321.method_29180(class_2960.method_60654("recipe")), class_2960.method_60654(a[2]));
        client.field_1687.method_8433().getSynchronizedRecipes().add(new class_8786<>(key, recipe));
    }

    private class_8786<class_3955> recipe(String id) {
        for (class_8786<class_3955> entry : client.field_1687.method_8433().getSynchronizedRecipes().getAllOfType(net.minecraft.class_3956.field_17545)) {
            if (entry.comp_1932().method_29177().equals(class_2960.method_60654(id))) return entry;
        }
        throw new IllegalArgumentException("no crafting recipe " + id);
    }

    // The widgets and input handlers that the JEI extension adds to this recipe's layout.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Object> jeiExtras(String id) {
        class_8786<class_3955> entry = recipe(id);
        ICraftingCategoryExtension extension = JEI_EXTENSIONS.get(entry.comp_1933().getClass());
        List<Object> extras = new ArrayList<>();
        if (extension == null || !extension.isHandled(entry)) return extras;
        extension.createRecipeExtras(entry, new IRecipeExtrasBuilder() {
            @Override
            public void addWidget(IRecipeWidget widget) {
                extras.add(widget);
            }

            @Override
            public void addInputHandler(IJeiInputHandler inputHandler) {
                extras.add(inputHandler);
            }
        }, null, null);
        return extras;
    }

    private void printJeiCard(String id) {
        out.println("[jei] " + id + " (texts relative to the card)");
        for (Object extra : jeiExtras(id)) {
            if (extra instanceof IRecipeWidget widget) {
                class_332 context = new class_332();
                widget.drawWidget(context, -1, -1);
                for (class_332.Drawn drawn : context.drawn) {
                    if (drawn.kind().equals("text")) out.println("  text \"" + drawn.text() + "\" at " + drawn.x() + "," + drawn.y());
                }
            }
        }
    }

    private void jeiClick(String id, double x, double y) {
        IJeiUserInput input = new IJeiUserInput() {
            @Override
            public class_3675.class_306 getKey() {
                return class_3675.class_307.field_1672.method_1447(0);
            }

            @Override
            public boolean isSimulate() {
                return false;
            }
        };
        for (Object extra : jeiExtras(id)) {
            if (extra instanceof IJeiInputHandler handler && handler.handleInput(x, y, input)) break;
        }
        settle();
    }

    private static class_1799 stack(String id, int count) {
        class_1792 item = class_7923.field_41178.method_17966(class_2960.method_60654(id)).orElseThrow(() -> new IllegalArgumentException("unknown item " + id));
        return new class_1799(item, count);
    }

    private static class_2248 block(String id) {
        return class_7923.field_41175.method_17966(class_2960.method_60654(id)).orElseThrow(() -> new IllegalArgumentException("unknown block " + id));
    }

    private static class_2338 pos(String[] a, int from) {
        need(a, from + 3, "<x> <y> <z>");
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static class_2350 face(String name) {
        Map<String, class_2350> faces = new HashMap<>(Map.of("down", class_2350.field_11033, "up", class_2350.field_11036,
                "north", class_2350.field_11043, "south", class_2350.field_11035, "west", class_2350.field_11039, "east", class_2350.field_11034));
        class_2350 face = faces.get(name);
        if (face == null) throw new IllegalArgumentException("face is one of " + faces.keySet());
        return face;
    }

    private static void need(String[] a, int count, String usage) {
        if (a.length < count) throw new IllegalArgumentException("usage: " + usage);
    }

    /** The server this game runs now (tests read its state). */
    public MinecraftServer server() {
        return server;
    }

    public class_3222 player(String name) {
        return players.get(name);
    }
}
