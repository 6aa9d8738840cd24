// The start: the stand-in's own program, which does the host's part. It reads fabric.mod.json from
// the class path, runs the main and then the client entry points, sets up the integrated server and
// the client with one player, and plays from typed commands, one a line (see the README).
package net.minecraft.client.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLevelEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.client.player.ClientHotbarScrollEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Main {
    private static final UUID PLAYER = UUID.fromString("5c6f3d52-8a1e-4b4e-9d0a-2f7e1c9b3a01");
    /** The entry points run once per process, as a loader runs them once. */
    private static boolean loaded;

    private final PrintStream out;
    private final MinecraftServer server = new MinecraftServer();
    private final Minecraft client;
    private final Player.Body body = new Player.Body(PLAYER);
    private final ServerPlayer serverPlayer = new ServerPlayer(server, body);
    private final LocalPlayer localPlayer = new LocalPlayer(body);
    private double mouseX;
    private double mouseY;
    private boolean mouseDown;
    private String shownScreen = "";

    public Main(PrintStream out, int guiWidth, int guiHeight) {
        this.out = out;
        this.client = new Minecraft(server, guiWidth, guiHeight);
        Player.messages = out::println;
    }

    /**
     * Minecraft's own Main parses launch options such as the user name and game directory and
     * opens a game window; this one reads only an optional --gui WIDTHxHEIGHT and a script path,
     * and plays typed commands with no window. For example, "--gui 640x360 play.txt" gives a 640
     * by 360 GUI and reads commands from play.txt; with no script path, commands come from
     * standard input.
     */
    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int width = 480;
        int height = 270;
        String script = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gui")) {
                String[] size = args[++i].split("x");
                width = Integer.parseInt(size[0]);
                height = Integer.parseInt(size[1]);
            } else {
                script = args[i];
            }
        }
        Main main = new Main(System.out, width, height);
        main.start();
        try (BufferedReader in = script == null
                ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                : java.nio.file.Files.newBufferedReader(java.nio.file.Path.of(script))) {
            String line;
            while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
                if (script != null) {
                    System.out.println("> " + line);
                }
                main.run(line);
            }
        }
        if (main.client.player != null) {
            main.run("disconnect");
        }
    }

    /** Loads the mods, shows their registrations and joins the world. */
    public void start() {
        if (!loaded) {
            loaded = true;
            runEntrypoints();
        }
        out.println(Component.translatable("itemGroup.tools").getString() + " tab:");
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).invoker()
                .modifyOutput(item -> out.println("  " + BuiltInRegistries.ITEM.getKey(item.asItem()) + " \""
                        + item.asItem().getName().getString() + "\", stacks to " + item.asItem().getDefaultMaxStackSize()));
        out.println("Key mappings:");
        for (KeyMapping mapping : KeyMappingHelper.registered()) {
            out.println("  " + mapping.getCategory().label().getString() + ": "
                    + Component.translatable(mapping.getName()).getString() + " = "
                    + InputConstants.getKey(mapping.getKeyCode()).display());
        }
        join();
    }

    private void runEntrypoints() {
        List<String> mains = new ArrayList<>();
        List<String> clients = new ArrayList<>();
        try {
            for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
                    // A fabric.mod.json with no main list makes this line throw, and each entry
                    // must be a plain class name with a public no-argument constructor. Fabric
                    // Loader also accepts mods with no main entry points, and entries written as
                    // objects with a language adapter.
                    entrypoints.getAsJsonArray("main").forEach(e -> mains.add(e.getAsString()));
                    JsonArray client = entrypoints.getAsJsonArray("client");
                    if (client != null) {
                        client.forEach(e -> clients.add(e.getAsString()));
                    }
                }
            }
            for (String name : mains) {
                ((ModInitializer) Class.forName(name).getConstructor().newInstance()).onInitialize();
            }
            for (String name : clients) {
                ((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the mods", e);
        }
    }

    /** Runs one command line and prints what it changed or found. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) {
            return;
        }
        try {
            command(a);
        } catch (RuntimeException e) {
            out.println("error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
        }
        Screen screen = client.gui.screen();
        String now = screen == null ? "" : screen.getTitle().getString();
        if (!now.equals(shownScreen)) {
            out.println(screen == null ? "screen closed" : "screen: " + now);
            shownScreen = now;
        }
    }

    private void command(String[] a) {
        if (!a[0].equals("join") && client.player == null) {
            throw new IllegalStateException("not in a world (join first)");
        }
        switch (a[0]) {
            case "setblock" -> {
                BlockPos pos = pos(a, 1);
                out.println(level().setBlock(pos, state(a[4]), 3) ? pos.toShortString() + " is now " + describe(level().getBlockState(pos)) : "no change");
            }
            case "fill" -> {
                BlockState state = state(a[7]);
                int n = 0;
                for (BlockPos pos : box(a)) {
                    n += level().setBlock(pos, state, 3) ? 1 : 0;
                }
                out.println("filled " + n + " blocks");
            }
            case "block" -> {
                BlockPos pos = pos(a, 1);
                out.println(pos.toShortString() + ": " + describe(level().getBlockState(pos)) + contents(level().getBlockEntity(pos)));
            }
            case "count" -> {
                Map<String, Integer> counts = new TreeMap<>();
                for (BlockPos pos : box(a)) {
                    counts.merge(describe(level().getBlockState(pos)), 1, Integer::sum);
                }
                counts.forEach((id, n) -> out.println(id + ": " + n));
            }
            case "chest" -> {
                BlockPos pos = pos(a, 1);
                level().setBlock(pos, BuiltInRegistries.BLOCK.getOptional(Identifier.withDefaultNamespace("chest")).orElseThrow().defaultBlockState(), 3);
                ChestBlockEntity chest = (ChestBlockEntity) level().getBlockEntity(pos);
                chest.setItem(0, new ItemStack(item(a[4]), Integer.parseInt(a[5])));
                out.println("chest at " + pos.toShortString() + contents(chest));
            }
            case "unload", "load" -> {
                level().setChunkLoaded(Integer.parseInt(a[1]), Integer.parseInt(a[2]), a[0].equals("load"));
                out.println("chunk " + a[1] + " " + a[2] + " " + a[0] + "ed");
            }
            case "gamemode" -> {
                body.gameMode = GameType.valueOf(a[1].toUpperCase(java.util.Locale.ROOT));
                out.println("game mode: " + a[1]);
            }
            case "tp" -> {
                body.x = Double.parseDouble(a[1]);
                body.y = Double.parseDouble(a[2]);
                body.z = Double.parseDouble(a[3]);
                out.println("at " + body.x + " " + body.y + " " + body.z);
            }
            case "give" -> {
                ItemStack stack = new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                int count = stack.getCount();
                body.inventory.add(stack);
                out.println("gave " + (count - stack.getCount()) + " " + a[1]);
            }
            case "hold" -> {
                body.inventory.setSelectedSlot(Integer.parseInt(a[1]));
                out.println("holding " + body.inventory.getSelectedItem());
            }
            case "offhand" -> {
                body.inventory.setOffhand(a[1].equals("none") ? ItemStack.EMPTY : new ItemStack(item(a[1])));
                out.println("off hand: " + body.inventory.getOffhand());
            }
            case "use" -> {
                if (client.gui.screen() != null) {
                    throw new IllegalStateException("a screen is open");
                }
                use(pos(a, 1), a.length > 4 && a[4].equals("shift"));
            }
            case "key", "press" -> key(a);
            case "scroll" -> scroll(Double.parseDouble(a[1]), List.of(a).contains("shift"));
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    tick();
                }
            }
            case "mouse" -> {
                mouseX = Double.parseDouble(a[1]);
                mouseY = Double.parseDouble(a[2]);
            }
            case "click" -> {
                mouseX = Double.parseDouble(a[1]);
                mouseY = Double.parseDouble(a[2]);
                int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                screen().mouseClicked(mouseX, mouseY, button);
                if (client.gui.screen() != null) {
                    client.gui.screen().mouseReleased(mouseX, mouseY, button);
                }
            }
            case "drag" -> {
                if (!mouseDown) {
                    mouseDown = true;
                    screen().mouseClicked(mouseX, mouseY, 0);
                }
                double x = Double.parseDouble(a[1]);
                double y = Double.parseDouble(a[2]);
                screen().mouseDragged(x, y, 0, x - mouseX, y - mouseY);
                mouseX = x;
                mouseY = y;
            }
            case "release" -> {
                mouseDown = false;
                screen().mouseReleased(mouseX, mouseY, 0);
            }
            case "type" -> {
                String text = String.join(" ", List.of(a).subList(1, a.length));
                for (char c : text.toCharArray()) {
                    screen().charTyped(c, 0);
                }
            }
            case "screenshot" -> {
                GuiGraphicsExtractor frame = client.gui.render((int) mouseX, (int) mouseY);
                try {
                    ImageIO.write(frame.image(), "png", new File(a[1]));
                } catch (IOException e) {
                    throw new IllegalStateException("cannot write " + a[1], e);
                }
                out.println("saved " + a[1]);
            }
            case "render" -> render();
            case "send" -> send(a);
            case "dimension" -> {
                changeLevel(a[1].equals("nether") ? Level.NETHER : Level.OVERWORLD);
                out.println("now in " + body.dimension.location().getPath());
            }
            case "disconnect" -> {
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), client);
                client.gui.setScreen(null);
                client.player = null;
                client.level = null;
                ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
                server.setPlayer(null);
                out.println("disconnected");
            }
            case "join" -> {
                if (client.player != null) {
                    throw new IllegalStateException("already in the world");
                }
                join();
            }
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
    }

    private void join() {
        server.setPlayer(serverPlayer);
        client.player = localPlayer;
        changeLevel(body.dimension);
        out.println("joined " + body.dimension.location().getPath() + " at " + body.x + " " + body.y + " " + body.z
                + " in " + body.gameMode.name().toLowerCase(java.util.Locale.ROOT) + " mode");
    }

    private void changeLevel(ResourceKey<Level> dimension) {
        body.dimension = dimension;
        client.level = new ClientLevel(server.getLevel(dimension));
        ClientLevelEvents.AFTER_CLIENT_LEVEL_CHANGE.invoker().afterLevelChange(client, client.level);
    }

    private ServerLevel level() {
        return serverPlayer.level();
    }

    private Screen screen() {
        Screen screen = client.gui.screen();
        if (screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return screen;
    }

    private void tick() {
        if (client.gui.screen() != null) {
            client.gui.screen().tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** Uses the item in each hand on the block in turn, on the client and then on the server. */
    private void use(BlockPos pos, boolean shift) {
        body.shift = shift;
        BlockHitResult hit = new BlockHitResult(Vec3.ZERO.add(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
        try {
            for (InteractionHand hand : InteractionHand.values()) {
                InteractionResult result = UseBlockCallback.EVENT.invoker().interact(localPlayer, client.level, hand, hit);
                UseBlockCallback.EVENT.invoker().interact(serverPlayer, level(), hand, hit);
                if (result != InteractionResult.PASS) {
                    return;
                }
            }
            out.println("nothing happens");
        } finally {
            body.shift = false;
        }
    }

    /** Inside a screen the key goes to the screen; outside, it clicks the mappings bound to it. */
    private void key(String[] a) {
        List<String> words = List.of(a);
        boolean ctrl = words.contains("ctrl");
        boolean shift = words.contains("shift");
        int code = InputConstants.getKey("key.keyboard." + a[1]).getValue();
        Screen screen = client.gui.screen();
        client.setModifiers(ctrl, shift);
        try {
            if (screen != null) {
                screen.keyPressed(code, code, (shift ? 1 : 0) | (ctrl ? 2 : 0));
                return;
            }
            for (KeyMapping mapping : KeyMappingHelper.registered()) {
                if (mapping.matches(code, code)) {
                    mapping.click();
                }
            }
            tick();
        } finally {
            client.setModifiers(false, false);
        }
    }

    /** Inside a screen the wheel goes to the screen; outside, it moves the hotbar unless a listener stops it. */
    private void scroll(double delta, boolean shift) {
        Screen screen = client.gui.screen();
        if (screen != null) {
            screen.mouseScrolled(mouseX, mouseY, 0, delta);
            return;
        }
        client.setModifiers(false, shift);
        try {
            Inventory inventory = body.inventory;
            int slot = inventory.getSelectedSlot();
            int next = Math.floorMod(slot - (int) Math.signum(delta), 9);
            if (ClientHotbarScrollEvents.ALLOW.invoker().allowScroll(inventory, slot, next, 0, delta)) {
                inventory.setSelectedSlot(next);
                out.println("holding " + inventory.getSelectedItem());
            }
        } finally {
            client.setModifiers(false, false);
        }
    }

    /**
     * Sends a payload of hand-written fields to the server, as a modified client could: v:varint,
     * s:string, b:boolean (1 or 0), p:x,y,z; a field ending in *n is written n times.
     */
    private void send(String[] a) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        for (String field : List.of(a).subList(2, a.length)) {
            int star = field.lastIndexOf('*');
            String value = star < 0 ? field.substring(2) : field.substring(2, star);
            for (int n = star < 0 ? 1 : Integer.parseInt(field.substring(star + 1)); n > 0; n--) {
                switch (field.charAt(0)) {
                    case 'v' -> buf.writeVarInt(Integer.parseInt(value));
                    case 's' -> buf.writeUtf(value, Short.MAX_VALUE);
                    case 'b' -> buf.writeBoolean(value.equals("1"));
                    case 'p' -> buf.writeBlockPos(pos(value.split(","), 0));
                    default -> throw new IllegalArgumentException("bad field " + field);
                }
            }
        }
        Identifier id = Identifier.parse(a[1]);
        CustomPacketPayload payload;
        try {
            payload = PayloadTypeRegistry.serverboundPlay().decode(id, buf);
        } catch (DecoderException e) {
            // A connection that cannot decode a packet drops the player.
            out.println("connection lost: " + e.getMessage());
            run("disconnect");
            return;
        }
        ServerPlayNetworking.receive(payload, serverPlayer);
    }

    /** One world pass (the ghost draws) and one GUI frame (the HUD and the open screen). */
    private void render() {
        Vec3 eye = localPlayer.getEyePosition();
        LevelRenderState state = new LevelRenderState();
        state.cameraRenderState.pos = eye;
        state.cameraRenderState.cullFrustum = new Frustum(eye, 256);
        LevelRenderEvents.END_MAIN.invoker().endMain(() -> state);
        List<String> draws = RenderSystem.takeDraws();
        if (draws.isEmpty()) {
            out.println("ghosts: nothing drawn");
        }
        draws.forEach(d -> out.println("ghosts: " + d));
        GuiGraphicsExtractor frame = client.gui.render((int) mouseX, (int) mouseY);
        Screen screen = client.gui.screen();
        if (screen != null) {
            for (GuiEventListener child : screen.children()) {
                if (child instanceof AbstractWidget w) {
                    out.println("[widget] " + w.getMessage().getString() + " @" + w.getX() + "," + w.getY()
                            + (w.active ? "" : " (inactive)"));
                }
            }
        }
        frame.texts().forEach(t -> out.println("[gui] " + t));
        if (frame.tooltip() != null) {
            frame.tooltip().forEach(t -> out.println("[tooltip] " + t.getString()));
        }
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static List<BlockPos> box(String[] a) {
        BlockPos p = pos(a, 1);
        BlockPos q = pos(a, 4);
        List<BlockPos> out = new ArrayList<>();
        for (int x = Math.min(p.getX(), q.getX()); x <= Math.max(p.getX(), q.getX()); x++) {
            for (int y = Math.min(p.getY(), q.getY()); y <= Math.max(p.getY(), q.getY()); y++) {
                for (int z = Math.min(p.getZ(), q.getZ()); z <= Math.max(p.getZ(), q.getZ()); z++) {
                    out.add(new BlockPos(x, y, z));
                }
            }
        }
        if (out.size() > 1_000_000) {
            throw new IllegalArgumentException("box too big");
        }
        return out;
    }

    private static Item item(String id) {
        Identifier key = Identifier.tryParse(id);
        return BuiltInRegistries.ITEM.getOptional(key == null ? Identifier.withDefaultNamespace("air") : key)
                .filter(i -> !i.getDescriptionId().equals("item.minecraft.air"))
                .orElseThrow(() -> new IllegalArgumentException("unknown item " + id));
    }

    /** A block id with optional properties, as in stone_brick_stairs[facing=east,half=bottom]. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState state(String text) {
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        Identifier key = Identifier.tryParse(id);
        Block block = key == null ? null : BuiltInRegistries.BLOCK.getOptional(key).orElse(null);
        if (block == null) {
            throw new IllegalArgumentException("unknown block " + id);
        }
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                Property property = state.getValues().keySet().stream().filter(p -> p.getName().equals(kv[0])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no property " + kv[0] + " on " + id));
                Comparable value = null;
                for (Object v : property.getPossibleValues()) {
                    if (v.toString().equalsIgnoreCase(kv[1])) {
                        value = (Comparable) v;
                    }
                }
                if (value == null) {
                    throw new IllegalArgumentException("bad value " + kv[1] + " for " + kv[0]);
                }
                state = state.setValue(property, value);
            }
        }
        return state;
    }

    private static String describe(BlockState state) {
        StringBuilder b = new StringBuilder(String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        List<String> props = new ArrayList<>();
        state.getValues().forEach((p, v) -> props.add(p.getName() + "=" + v.toString().toLowerCase(java.util.Locale.ROOT)));
        return props.isEmpty() ? b.toString() : b.append('[').append(String.join(",", props)).append(']').toString();
    }

    private static String contents(BlockEntity entity) {
        if (!(entity instanceof ChestBlockEntity chest)) {
            return "";
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (!chest.getItem(i).isEmpty()) {
                items.add(chest.getItem(i).toString());
            }
        }
        return items.isEmpty() ? " (empty chest)" : " holding " + String.join(", ", items);
    }
}
