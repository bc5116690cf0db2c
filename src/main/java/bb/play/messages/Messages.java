package bb.play.messages;

import app.models.Player;
import app.models.Position;
import baseball.play.BattedBallType;
import baseball.play.ContactStrength;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The play-by-play texts, read once from messages.properties next to this class. A placeholder
 * {Name} in a text is replaced with the value of the context's getName().
 */
public final class Messages {

	private static final Messages instance = new Messages();

	private static final Pattern placeholder = Pattern.compile("\\{(\\w+)\\}");

	private final Properties texts = new Properties();

	private Messages() {
		try (InputStream in = Messages.class.getResourceAsStream("messages.properties")) {
			texts.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read messages.properties", e);
		}
	}

	public static Messages getInstance() {
		return instance;
	}

	/**
	 * The text for the key, with its placeholders filled from the context.
	 */
	public String get(final MessageKey key, final AbstractContext context) {
		final Matcher m = placeholder.matcher(texts.getProperty(key.name()));
		final StringBuffer result = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(result, Matcher.quoteReplacement(valueOf(m.group(1), context)));
		}
		m.appendTail(result);
		return result.toString();
	}

	/** Calls getName() on the context and writes the value as text. */
	private static String valueOf(final String name, final AbstractContext context) {
		final Object value;
		try {
			final Method getter = AbstractContext.class.getMethod("get" + name);
			value = getter.invoke(context);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot read {" + name + "}", e);
		}

		if (value == null) {
			return "";
		}
		if (value instanceof Player) {
			final Player p = (Player) value;
			return p.getFirstName() + " " + p.getLastName();
		}
		if (value instanceof BattedBallType) {
			switch ((BattedBallType) value) {
			case PU:
				return "pop-up";
			case GB:
				return "ground ball";
			case LD:
				return "line drive";
			case FB:
				return "fly ball";
			}
		}
		if (value == Position.Pitcher || value == Position.Catcher) {
			return "the " + ((Position) value).name().toLowerCase();
		}
		if (value instanceof Position) {
			return ((Position) value).name().toLowerCase();
		}
		if (value == ContactStrength.Med) {
			return "medium";
		}
		if (value instanceof ContactStrength) {
			return ((ContactStrength) value).name().toLowerCase();
		}
		return String.valueOf(value);
	}
}
