package com.welvatra.pocketdomain.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The mini-game's core, with no Minecraft types in it: a CP2077-style breach hack.
 *
 * <p>A grid of byte cells. The player threads a path through them by alternating rows and
 * columns: the first pick must sit in row 0, every later pick must share a row or a column with
 * the one before it, and no cell is used twice. The daemons are byte sequences the player wants
 * in the buffer; a daemon installs when its sequence is a contiguous run of the buffer.
 */
public final class BreachProtocol {

    /** The byte codes the grid is filled from, as the console prints them. */
    public static final String[] BYTES = {"1C", "55", "BD", "E9", "7A", "FF"};

    /** Markers for the two non-grid picks. */
    public static final int FLUSH = -1;
    /**
     * Both markers are negative, so they can never collide with a cell index, which is always 0 or
     * more.
     */
    public static final int COMMIT = -2;

    /** The daemons a breach can install. Declaration order fixes each daemon's bit. */
    public enum Daemon {
        ICEPICK("icepick", true),
        GHOST("ghost", false),
        DATAMINE("datamine", false);

        private final String id;
        private final boolean required;

        Daemon(String id, boolean required) {
            this.id = id;
            this.required = required;
        }

        public String id() {
            return id;
        }

        /** Whether this daemon must be installed. */
        public boolean required() {
            return required;
        }

        /** This daemon's bit in an installed-mask. */
        public int bit() {
            // Masks come from ordinal(), so reordering the enum changes every stored mask: ICEPICK
            // is 1, GHOST 2, DATAMINE 4, all three 7.
            return 1 << ordinal();
        }
    }

    /**
     * One hack's puzzle. {@code grid} holds the byte index in [0, {@link #BYTES}) of each cell,
     * row-major. {@code sequences} are the grid values a daemon watches for. {@code solution}
     * is a path that installs every one of them — one exists by construction, so the hack is never
     * hopeless.
     */
    public record Puzzle(int size, byte[] grid, int buffer, Map<Daemon, byte[]> sequences,
                         int[] solution) {

        public int cell(int row, int column) {
            // Row-major. On a grid of size 5, cell(1, 2) is 7.
            return row * size + column;
        }

        public byte at(int cell) {
            return grid[cell];
        }
    }

    private BreachProtocol() {}

    /**
     * Rolls a fresh puzzle.
     *
     * <p>Every sequence is carved out of a generated path, so all daemons can be installed at
     * once.
     *
     * @throws IllegalArgumentException when the grid is smaller than 3 or the buffer smaller than 2
     */
    public static Puzzle generate(Random random, int size, int buffer, Map<Daemon, Integer> lengths) {
        if (size < 3 || buffer < 2) {
            throw new IllegalArgumentException("grid " + size + " buffer " + buffer);
        }
        byte[] grid = new byte[size * size];
        for (int i = 0; i < grid.length; i++) {
            // Cells hold an index into BYTES, 0 to 5, not the byte itself. hex() relies on this.
            grid[i] = (byte) random.nextInt(BYTES.length);
        }
        // The path is exactly as long as the buffer, so the stored solution fills the buffer
        // completely.
        int[] path = walk(random, size, buffer);

        Map<Daemon, byte[]> sequences = new EnumMap<>(Daemon.class);
        for (Daemon daemon : Daemon.values()) {
            Integer wanted = lengths.get(daemon);
            // A daemon with no length, or a length of 0 or less, is left out of the puzzle.
            // allMask and installedMask then never count it.
            if (wanted == null || wanted <= 0) {
                continue;
            }
            // A length beyond the path is clamped. Asking for 6 with a buffer of 4 copies the
            // whole 4-pick path.
            int length = Math.min(wanted, path.length);
            // Start runs from 0 to path.length - length inclusive. A path of 6 with length 3
            // allows starts 0 to 3.
            int start = random.nextInt(path.length - length + 1);
            byte[] sequence = new byte[length];
            for (int i = 0; i < length; i++) {
                // Each sequence is a contiguous slice of the solution's buffer, so playing the
                // solution installs every daemon at once.
                sequence[i] = grid[path[start + i]];
            }
            sequences.put(daemon, sequence);
        }
        return new Puzzle(size, grid, buffer, Collections.unmodifiableMap(sequences), path);
    }

    /** A legal path of {@code length} picks, walked pick by pick and started over when it runs dry. */
    static int[] walk(Random random, int size, int length) {
        // Attempts are independent restarts. If all 64 hit a dead end, generation throws instead
        // of returning a short path.
        for (int attempt = 0; attempt < 64; attempt++) {
            List<Integer> picks = new ArrayList<>(length);
            boolean dead = false;
            while (picks.size() < length) {
                List<Integer> options = legalCells(size, picks);
                // Empty only when every cell on the current line is already used.
                if (options.isEmpty()) {
                    dead = true;
                    break;
                }
                picks.add(options.get(random.nextInt(options.size())));
            }
            if (!dead) {
                return picks.stream().mapToInt(Integer::intValue).toArray();
            }
        }
        throw new IllegalStateException("no legal path of " + length + " picks on a "
                + size + "x" + size + " grid");
    }

    /**
     * The cells a path may take next. The first pick is any cell of row 0; after that the picks
     * strictly alternate column, row, column, ... — i.e. odd pick counts extend along the column
     * of the previous pick, even ones along its row.
     */
    public static List<Integer> legalCells(int size, List<Integer> picks) {
        List<Integer> legal = new ArrayList<>(size);
        if (picks.isEmpty()) {
            // Row 0's cell indices equal its column numbers. Nothing is picked yet, so nothing is
            // excluded.
            for (int column = 0; column < size; column++) {
                legal.add(column);
            }
            return legal;
        }
        int last = picks.get(picks.size() - 1);
        // Odd counts extend along the column. On size 5 with last pick 7 (row 1, column 2), the
        // column gives 2, 7, 12, 17, 22 and the row gives 5 to 9.
        boolean alongColumn = picks.size() % 2 == 1;
        for (int step = 0; step < size; step++) {
            int cell = alongColumn ? step * size + last % size : (last / size) * size + step;
            // The last pick lies on its own line, so this also keeps it from being offered again.
            if (!picks.contains(cell)) {
                legal.add(cell);
            }
        }
        return legal;
    }

    /** Whether {@code cell} is a legal next pick for the current {@code picks}. */
    public static boolean isLegal(int size, List<Integer> picks, int cell) {
        return cell >= 0 && cell < size * size && legalCells(size, picks).contains(cell);
    }

    /** The byte values the picks put in the buffer. */
    public static byte[] bufferBytes(Puzzle puzzle, List<Integer> picks) {
        byte[] bytes = new byte[picks.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = puzzle.at(picks.get(i));
        }
        return bytes;
    }

    /** Whether {@code sequence} is a contiguous run of {@code buffer}. */
    public static boolean contains(byte[] buffer, byte[] sequence) {
        // An empty sequence never counts as installed, and one longer than the buffer cannot fit.
        if (sequence.length == 0 || sequence.length > buffer.length) {
            return false;
        }
        for (int i = 0; i + sequence.length <= buffer.length; i++) {
            boolean match = true;
            for (int j = 0; j < sequence.length; j++) {
                if (buffer[i + j] != sequence[j]) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the sequence can still install in a buffer that ends up this long: true when it is
     * already present or when some tail of the buffer is a prefix of it and the remaining room
     * holds the rest.
     */
    public static boolean stillPossible(byte[] buffer, int capacity, byte[] sequence) {
        if (contains(buffer, sequence)) {
            return true;
        }
        // If the buffer already exceeds capacity, free is negative. Every check below then fails,
        // leaving only the full match above.
        int free = capacity - buffer.length;
        // Overlap stops at length - 1 because a full overlap is the contains case. Overlap 0 means
        // starting fresh, which needs the whole length free. Buffer [A, B], sequence [B, C, D],
        // capacity 4: overlap 1 matches B, needs 2 free and has 2, so the result is true.
        for (int overlap = Math.min(sequence.length - 1, buffer.length); overlap >= 0; overlap--) {
            boolean prefix = true;
            for (int j = 0; j < overlap; j++) {
                if (buffer[buffer.length - overlap + j] != sequence[j]) {
                    prefix = false;
                    break;
                }
            }
            if (prefix && free >= sequence.length - overlap) {
                return true;
            }
        }
        return false;
    }

    /** The daemons whose sequences are contiguous in the picks' buffer. */
    public static int installedMask(Puzzle puzzle, List<Integer> picks) {
        byte[] buffer = bufferBytes(puzzle, picks);
        int mask = 0;
        // Only the puzzle's own daemons are checked, so the result equals allMask exactly when
        // every one is installed.
        for (Map.Entry<Daemon, byte[]> entry : puzzle.sequences().entrySet()) {
            if (contains(buffer, entry.getValue())) {
                mask |= entry.getKey().bit();
            }
        }
        return mask;
    }

    /** The mask with every daemon of the puzzle installed. */
    public static int allMask(Puzzle puzzle) {
        int mask = 0;
        for (Daemon daemon : puzzle.sequences().keySet()) {
            mask |= daemon.bit();
        }
        return mask;
    }

    /** Bytes rendered the way the console prints them: space-separated hex. */
    public static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte value : bytes) {
            if (text.length() > 0) {
                text.append(' ');
            }
            // Values index BYTES directly, so this renders grid values in 0 to 5, not raw bytes.
            text.append(BYTES[value]);
        }
        return text.toString();
    }
}
