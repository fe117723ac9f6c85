// Stand-in for NeoForge's ModConfigSpec: boolean entries with comments, read from and written to TOML.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.tomlj.Toml;
import org.tomlj.TomlParseResult;

public final class ModConfigSpec {
    private final List<BooleanValue> values;

    private ModConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    /** Reads the values from the file, or writes the defaults with their comments when it is missing. */
    public void load(Path file) throws IOException {
        for (BooleanValue value : values) {
            value.value = value.defaultValue;
        }

        if (Files.exists(file)) {
            TomlParseResult toml = Toml.parse(file);

            // An existing file is only read, so missing keys are not written back and tomlj's
            // getBoolean throws on a non-boolean value, whereas NeoForge corrects such entries to
            // defaults and saves the file.
            for (BooleanValue value : values) {
                Boolean read = toml.getBoolean(value.key);
                if (read != null) value.value = read;
            }
        } else {
            Files.createDirectories(file.getParent());
            Files.writeString(file, toString());
        }
    }

    /** The entries as TOML, each under its comment. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (BooleanValue value : values) {
            text.append("# ").append(value.comment).append('\n').append(value.key).append(" = ").append(value.value).append("\n\n");
        }
        return text.toString();
    }

    public static final class Builder {
        private final List<BooleanValue> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            BooleanValue value = new BooleanValue(comment, key, defaultValue);
            values.add(value);
            comment = "";
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static final class BooleanValue {
        private final String comment;
        private final String key;
        private final boolean defaultValue;
        private boolean value;

        private BooleanValue(String comment, String key, boolean defaultValue) {
            this.comment = comment;
            this.key = key;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public boolean get() {
            return value;
        }
    }
}
