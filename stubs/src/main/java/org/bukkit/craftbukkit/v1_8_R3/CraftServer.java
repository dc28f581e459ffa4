// Stand-in for the Minecraft server (CraftBukkit 1.8.8, v1_8_R3): it loads plug-ins and plays players from console lines.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Run in the folder that becomes the server's: java -jar server.jar PLUGIN.jar... Each plug-in
 * keeps its data in plugins/NAME/. The console lines are listed in the README.
 */
public final class CraftServer implements Server {

	private final File folder;
	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final SimpleCommandMap commandMap = new SimpleCommandMap();
	private final SimplePluginManager pluginManager = new SimplePluginManager(commandMap);
	private final CraftScheduler scheduler = new CraftScheduler();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final CraftWorld world = new CraftWorld();
	private final boolean onlineMode;
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			print(message);
		}

		@Override
		public boolean hasPermission(String name) {
			// Always true here, while Bukkit's console is an operator and still lacks permissions
			// whose default is false.
			return true;
		}
	};

	/**
	 * Online mode unless server.properties in the folder says online-mode=false. bStats is kept
	 * from sending anything: plugins/bStats/config.yml is written disabled where there is none.
	 */
	public CraftServer(File folder, PrintStream out) throws IOException {
		this.folder = folder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				String source = record.getLoggerName() == null ? "" : "[" + record.getLoggerName() + "] ";
				print("[" + record.getLevel() + "] " + source + record.getMessage());
				if (record.getThrown() != null)
					record.getThrown().printStackTrace(out);
			}

			@Override
			public void flush() {
				out.flush();
			}

			@Override
			public void close() {
			}
		});
		Properties properties = new Properties();
		File propertiesFile = new File(folder, "server.properties");
		if (propertiesFile.exists())
			try (Reader reader = Files.newBufferedReader(propertiesFile.toPath())) {
				properties.load(reader);
			}
		onlineMode = !"false".equals(properties.getProperty("online-mode"));
		File bStats = new File(folder, "plugins/bStats/config.yml");
		if (!bStats.exists()) {
			bStats.getParentFile().mkdirs();
			Files.write(bStats.toPath(), "enabled: false\n".getBytes(StandardCharsets.UTF_8));
		}
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("."), System.out);
		// Plug-ins load in argument order; Bukkit orders them by their declared dependencies.
		for (String jar : args)
			server.loadPlugin(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, CraftServer.class.getClassLoader()));
		server.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
		} while (server.console(line == null ? "stop" : line));
		System.exit(0);
	}

	/**
	 * Loads the plug-in that the loader's plugin.yml names, with its commands and permissions.
	 */
	public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		// A main class that is not a JavaPlugin throws ClassCastException here; Bukkit reports it
		// as an invalid plug-in instead.
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		commandMap.registerAll(plugin);
		for (Permission permission : description.getPermissions())
			pluginManager.addPermission(permission);
		plugins.add(plugin);
		return plugin;
	}

	public void enablePlugins() {
		setEnabled(true);
	}

	private void setEnabled(boolean enabled) {
		for (JavaPlugin plugin : plugins) {
			logger.info((enabled ? "Enabling " : "Disabling ") + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
			try {
				plugin.setEnabled(enabled);
			} catch (RuntimeException | LinkageError e) {
				logger.log(Level.SEVERE, "Error occurred while " + (enabled ? "enabling " : "disabling ") + plugin.getDescription().getName(), e);
			}
		}
	}

	public void print(String line) {
		out.println(line);
	}

	/**
	 * Carries out one console line, then runs the tasks due within the next second of ticks.
	 *
	 * @return false once the line was stop, which disables the plug-ins
	 */
	public boolean console(String line) {
		if (line.trim().equals("stop")) {
			// Plug-ins are disabled in load order here; Bukkit disables them in reverse order of
			// loading.
			setEnabled(false);
			return false;
		}
		String[] words = line.split(" ", 2);
		try {
			if (words[0].equals("join")) {
				String[] join = words[1].split(" ");
				players.put(join[0], new CraftPlayer(this, join[0], join.length > 1 && join[1].equals("op")));
				print(join[0] + " joined the game");
			} else if (line.startsWith("/")) {
				if (!commandMap.dispatch(console, line.substring(1)))
					print("Unknown command: " + line);
			} else if (players.containsKey(words[0])) {
				act(players.get(words[0]), words.length > 1 ? words[1] : "");
			} else {
				print(words[0] + " is not online");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Could not carry out: " + line, e);
		}
		scheduler.tick(20);
		return true;
	}

	private void act(CraftPlayer player, String action) throws InterruptedException {
		String[] words = action.split(" ", 2);
		String argument = words.length > 1 ? words[1] : "";
		InventoryView view = player.getOpenInventory();
		if (action.startsWith("/")) {
			if (!commandMap.dispatch(player, action.substring(1)))
				player.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (words[0].equals("tab")) {
			List<String> completions = commandMap.tabComplete(player, argument.substring(1));
			if (completions == null) {
				String last = argument.substring(argument.lastIndexOf(' ') + 1);
				completions = players.keySet().stream().filter(name -> name.startsWith(last)).collect(Collectors.toList());
			}
			print(completions.toString());
		} else if (words[0].equals("click") || words[0].equals("view")) {
			if (view == null) {
				print(player.getName() + " has no open inventory");
			} else if (words[0].equals("click")) {
				String[] click = argument.split(" ");
				int slot = Integer.parseInt(click[0]);
				InventoryClickEvent event = new InventoryClickEvent(view, slot, click.length > 1 ? ClickType.valueOf(click[1]) : ClickType.LEFT);
				pluginManager.callEvent(event);
				// An uncancelled shift-click moves the stack into the first empty slot of the other inventory.
				Inventory other = slot < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
				if (!event.isCancelled() && event.isShiftClick() && view.getItem(slot) != null && other.firstEmpty() >= 0) {
					other.setItem(other.firstEmpty(), view.getItem(slot));
					view.setItem(slot, null);
				}
			} else {
				print("[" + player.getName() + " view] " + view.getTopInventory().getTitle());
				for (int slot = 0; slot < view.getTopInventory().getSize(); slot++)
					if (view.getItem(slot) != null)
						print("  " + slot + " " + describe(view.getItem(slot)));
			}
		} else if (words[0].equals("close")) {
			player.closeInventory();
		} else if (words[0].equals("chat")) {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, argument);
			Thread chat = new Thread(() -> pluginManager.callEvent(event));
			chat.start();
			chat.join();
			if (!event.isCancelled())
				print("<" + player.getName() + "> " + argument);
		} else if (words[0].equals("pickup")) {
			String[] item = argument.split(":");
			ItemStack stack = new ItemStack(Material.getMaterial(item[0]), 1, item.length > 1 ? Short.parseShort(item[1]) : 0);
			PlayerPickupItemEvent event = new PlayerPickupItemEvent(player, () -> stack);
			pluginManager.callEvent(event);
			if (!event.isCancelled() && player.getInventory().firstEmpty() >= 0)
				player.getInventory().setItem(player.getInventory().firstEmpty(), stack);
			String what = stack.getType() + ":" + stack.getDurability();
			print(event.isCancelled() ? what + " stays on the ground" : player.getName() + " picked up " + what);
		} else {
			print("Unknown action: " + action);
		}
	}

	/**
	 * Material:data, amount, name, lore, and whether the item glows with an enchantment.
	 */
	private static String describe(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		return item.getType() + ":" + item.getDurability() + " x" + item.getAmount() + " "
				+ (meta.getDisplayName() == null ? "-" : meta.getDisplayName()) + " "
				+ (meta.getLore() == null ? "[]" : meta.getLore()) + (meta.getEnchants().isEmpty() ? "" : " glowing");
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public SimplePluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public CraftScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new CraftInventory(owner, size, title);
	}

	@Override
	public boolean getOnlineMode() {
		return onlineMode;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		// A modifiable snapshot copy here; Bukkit returns an unmodifiable live view of the online
		// players.
		return new ArrayList<>(players.values());
	}

	@Override
	public String getName() {
		// A fixed name here; CraftBukkit's server answers CraftBukkit.
		return "Stand-in";
	}

	@Override
	public String getVersion() {
		// A fixed text here; CraftBukkit puts its build version before the (MC: ...) part.
		return "stand-in (MC: 1.8.8)";
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		Command command = commandMap.getCommand(name);
		return command instanceof PluginCommand ? (PluginCommand) command : null;
	}

	/**
	 * The server holds one world, named world.
	 */
	@Override
	public World getWorld(String name) {
		// The name must match exactly here, while CraftBukkit looks worlds up by lower-cased name,
		// so World finds nothing.
		return "world".equals(name) ? world : null;
	}
}
