package bb.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a schedule import file: one game a line, cells separated by commas. A cell may be
 * enclosed in double quotes so that it can hold a comma ("Last, First"); inside quotes "" stands
 * for one quote. Blank lines are skipped. There is no header line, every line is a game.
 */
public final class ScheduleReader {
    /** The non-blank lines of the file, read at once. */
    private List<String> lines = new ArrayList<String>();
    /** Index of the next line readRecord returns. */
    private int next = 0;

    public ScheduleReader(String path) throws IOException {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(path));
            String line = in.readLine();
            while (line != null) {
                if (line.trim().length() != 0) {
                    lines.add(line);
                }
                line = in.readLine();
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public final boolean hasMoreRecords() {
        return next < lines.size();
    }

    /**
     * Returns the cells of the next line, without the enclosing quotes and otherwise as written,
     * so an empty cell is an empty string.
     */
    public final List<String> readRecord() {
        String line = lines.get(next++);
        List<String> cells = new ArrayList<String>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;

        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c != '"') {
                    cell.append(c);
                } else if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    cell.append('"');
                    i++;
                } else {
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                cells.add(cell.toString());
                cell.setLength(0);
            } else {
                cell.append(c);
            }
        }
        cells.add(cell.toString());

        return cells;
    }
}
