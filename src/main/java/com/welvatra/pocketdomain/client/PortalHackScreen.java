/*
 * Drives the client side of a portal hack: it shows a Breach Protocol grid, the buffer of picks
 * and each daemon's sequence, and sends every move to the server. A click on a legal square is
 * applied locally at once so the display responds, and each HackResultPacket then replaces picks,
 * installed daemons and retries with the server's values. Legality, buffer bytes and daemon
 * progress all come from the shared BreachProtocol helpers, so the screen and the server judge
 * moves the same way. Once a result reports a breach or lockout, the grid stops taking input and
 * the screen closes itself after a fixed delay.
 */
package com.welvatra.pocketdomain.client;

import com.welvatra.pocketdomain.domain.BreachProtocol;
import com.welvatra.pocketdomain.domain.PortalHacks;
import com.welvatra.pocketdomain.network.HackPickPacket;
import com.welvatra.pocketdomain.network.HackResultPacket;
import com.welvatra.pocketdomain.network.ModNetworking;
import com.welvatra.pocketdomain.network.OpenHackScreenPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The breach interface: a Breach Protocol grid, the matrix buffer, and the daemon sequences,
 * all open at once so the player can read ahead.
 *
 * <p>Legality and buffer growth run the shared {@link BreachProtocol}. Daemon progress is lit
 * per matched prefix, completed daemons are lit in gold.
 */
@OnlyIn(Dist.CLIENT)
public class PortalHackScreen extends Screen {
    /**
     * Squares and slots are laid out on a 20-pixel step but filled 18 pixels wide, leaving a
     * 2-pixel gap between neighbours.
     */
    private static final int CELL = 20;
    private static final int CELL_BOX = 18;
    private static final int SLOT = 20;
    private static final int SLOT_BOX = 18;
    /**
     * Width reserved for the daemon list to the right of the grid. Each daemon takes one
     * DAEMON_ROW of height: a name line, a row of byte slots and an effect line.
     */
    private static final int DAEMON_COLUMN = 170;
    private static final int DAEMON_ROW = 36;
    private static final int PAD = 12;
    private static final int HEADER = 62;
    private static final int FOOTER = 32;

    /** Ticks to keep the screen open after a verdict. */
    private static final int CLOSE_AFTER_TICKS = 70;

    /** Ticks a transient one-line status message stays up. */
    private static final int FLASH_TICKS = 40;

    /**
     * Colours are ARGB ints passed straight to the fill and text draw calls.
     */
    private static final int PANEL = 0xF0070B10;
    private static final int PANEL_EDGE = 0xFFCDEB3A;
    private static final int TEXT = 0xFFCDEB3A;
    private static final int DIM = 0xFF6B7A34;
    private static final int FAINT = 0xFF2A331A;
    private static final int CYAN = 0xFF4FE3E3;
    private static final int RED = 0xFFE05C5C;
    private static final int GOLD = 0xFFF0C040;
    private static final int WHITE = 0xFFF2F6E6;
    private static final int CELL_BG = 0xFF0E161C;
    private static final int CELL_PICKED = 0xFF0A0D10;
    private static final int CELL_LEGAL = 0xFF18301E;
    private static final int CELL_HOVER = 0xFF2E5A2A;
    private static final int BAND = 0x2ACDEB3A;
    private static final int SLOT_BG = 0xFF0E161C;
    private static final int SLOT_NEXT = 0xFF1E2A12;

    /**
     * Kept after construction because the header reads the session's target name from it.
     */
    private final OpenHackScreenPacket state;
    private final BreachProtocol.Puzzle puzzle;

    /** Local copy of the session's picks, grown by each pick and replaced by each result. */
    private final List<Integer> picks = new ArrayList<>();

    /**
     * Bit set of installed daemons, tested against each Daemon's bit().
     */
    private int installedMask;
    private int retriesLeft;
    /**
     * Remaining time in ticks. It only counts down while the session is undecided, and no result
     * packet updates it.
     */
    private int ticksLeft;

    /** Once off {@code CONTINUE} the grid stops taking clicks and the screen winds down. */
    private PortalHacks.Outcome verdict = PortalHacks.Outcome.CONTINUE;

    /**
     * Countdown to closing. -1 means no close is scheduled.
     */
    private int closeIn = -1;
    private Component flash;
    private int flashLeft;

    private Button flushButton;
    private Button jackOutButton;

    // Layout, computed from the puzzle size in init().
    private int panelWidth;
    private int panelHeight;
    private int left;
    private int top;
    private int gridLeft;
    private int gridTop;
    private int daemonLeft;

    /**
     * Seeds the local state from the packet. Time arrives in seconds and is kept in ticks, so 30
     * seconds becomes 600.
     */
    private PortalHackScreen(OpenHackScreenPacket state) {
        super(Component.m_237115_("screen.fok_pocket_domain.hack.title"));
        this.state = state;
        this.puzzle = state.puzzle();
        this.picks.addAll(state.picks());
        this.installedMask = state.installedMask();
        this.retriesLeft = state.retriesLeft();
        this.ticksLeft = state.secondsLeft() * 20;
    }

    /** Opens the hack screen for the session described by the packet. */
    public static void open(OpenHackScreenPacket packet) {
        Minecraft.m_91087_().m_91152_(new PortalHackScreen(packet));
    }

    /**
     * Applies an authoritative result if a hack screen is the current screen. A result arriving
     * with no hack screen open is ignored.
     */
    public static void result(HackResultPacket packet) {
        // Results that arrive after the player has closed the screen, or while another screen is
        // open, are dropped.
        if (Minecraft.m_91087_().f_91080_ instanceof PortalHackScreen screen) {
            screen.apply(packet);
        }
    }

    @Override
    protected void m_7856_() {
        // Panel size follows the puzzle. For a 5-square grid with 3 daemons: gridSide is 100,
        // width is 12+100+12+170+12 = 306, and height is 62 + max(100, 108) + 32 = 202. The panel
        // is then centred on the window.
        int gridSide = puzzle.size() * CELL;
        int daemonsHeight = puzzle.sequences().size() * DAEMON_ROW;
        panelWidth = PAD + gridSide + PAD + DAEMON_COLUMN + PAD;
        panelHeight = HEADER + Math.max(gridSide, daemonsHeight) + FOOTER;
        left = (f_96543_ - panelWidth) / 2;
        top = (f_96544_ - panelHeight) / 2;
        gridLeft = left + PAD;
        gridTop = top + HEADER;
        daemonLeft = gridLeft + gridSide + PAD;

        // The buttons sit 26 pixels above the bottom edge, inside the 32-pixel footer.
        int buttonY = top + panelHeight - 26;
        // FLUSH asks the server for a flush, COMMIT for a jack-out.
        flushButton = m_142416_(Button.m_253074_(
                        Component.m_237115_("screen.fok_pocket_domain.hack.flush"),
                        btn -> send(BreachProtocol.FLUSH))
                .m_252987_(left + PAD, buttonY, 70, 20).m_253136_());
        // COMMIT is reused as the move code for jacking out. It goes through send(), so it is
        // dropped once a verdict exists.
        jackOutButton = m_142416_(Button.m_253074_(
                        Component.m_237115_("screen.fok_pocket_domain.hack.jack_out"),
                        btn -> send(BreachProtocol.COMMIT))
                .m_252987_(left + panelWidth / 2 - 40, buttonY, 80, 20).m_253136_());
        // Abort closes the screen straight away, through the same base-screen call the close
        // countdown uses.
        m_142416_(Button.m_253074_(
                        Component.m_237115_("screen.fok_pocket_domain.hack.abort"),
                        btn -> m_7379_())
                .m_252987_(left + panelWidth - PAD - 70, buttonY, 70, 20).m_253136_());
        // Must run after both buttons are assigned, since refreshButtons dereferences them.
        refreshButtons();
    }

    private void refreshButtons() {
        boolean live = verdict == PortalHacks.Outcome.CONTINUE;
        // FLUSH needs at least one retry left. Jacking out is only offered once ICEPICK is
        // installed.
        flushButton.f_93623_ = live && retriesLeft > 0;
        jackOutButton.f_93623_ = live && installed(BreachProtocol.Daemon.ICEPICK);
    }

    private boolean installed(BreachProtocol.Daemon daemon) {
        return (installedMask & daemon.bit()) != 0;
    }

    /** Sends a move to the server, unless a verdict has already been reached. */
    private void send(int cell) {
        if (verdict != PortalHacks.Outcome.CONTINUE) {
            return;
        }
        ModNetworking.CHANNEL.sendToServer(new HackPickPacket(cell));
    }

    /** Applies a grid pick locally. Only ever called with a cell {@link BreachProtocol#isLegal} vouched for. */
    private void pick(int cell) {
        // The move goes to the server first, then is predicted locally. The next result packet
        // overwrites the prediction.
        send(cell);
        picks.add(cell);
        // OR-ing keeps daemons installed earlier even if the recomputed mask for the current picks
        // would not include them.
        installedMask |= BreachProtocol.installedMask(puzzle, picks);
        // Pitch rises with buffer length: the third pick plays at 1.2 + 0.1 × 3 = 1.5.
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                SoundEvents.f_12170_.get(),
                1.2F + 0.1F * picks.size(), 0.5F));
        refreshButtons();
    }

    /** Adopts the server's authoritative answer and runs the matching feedback. */
    private void apply(HackResultPacket packet) {
        // The server's lists replace local state outright, so a locally predicted pick the server
        // refused disappears here.
        picks.clear();
        picks.addAll(packet.picks());
        installedMask = packet.installedMask();
        retriesLeft = packet.retriesLeft();

        // A flush message wins over the refusal message when both apply.
        if (packet.flushed()) {
            show(Component.m_237115_("screen.fok_pocket_domain.hack.flushed"));
        } else if (packet.outcome() == PortalHacks.Outcome.INVALID) {
            show(Component.m_237115_("screen.fok_pocket_domain.hack.refused"));
        }
        // Only BREACHED and LOCKED_OUT end the session. Any other outcome leaves the screen live.
        if (packet.outcome() == PortalHacks.Outcome.BREACHED
                || packet.outcome() == PortalHacks.Outcome.LOCKED_OUT) {
            verdict = packet.outcome();
            closeIn = CLOSE_AFTER_TICKS;
        }
        refreshButtons();
    }

    private void show(Component message) {
        this.flash = message;
        this.flashLeft = FLASH_TICKS;
    }

    @Override
    public void m_86600_() {
        // Each call advances the time limit, the status flash and the close countdown by one tick.
        super.m_86600_();
        if (ticksLeft > 0 && verdict == PortalHacks.Outcome.CONTINUE) {
            ticksLeft--;
        }
        if (flashLeft > 0) {
            flashLeft--;
        }
        // The closeIn > 0 guard keeps the -1 sentinel from being decremented. From 70 the screen
        // closes on the seventieth call.
        if (closeIn > 0 && --closeIn == 0) {
            m_7379_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only left clicks during a live session reach the grid. Other clicks fall through to the
        // base screen, which handles the buttons.
        if (button == 0 && verdict == PortalHacks.Outcome.CONTINUE) {
            int hovered = cellAt(mouseX, mouseY);
            // The same legality test the server uses, so only moves it would accept are predicted
            // locally.
            if (hovered >= 0 && BreachProtocol.isLegal(puzzle.size(), picks, hovered)) {
                pick(hovered);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /** The square under the cursor, or {@code -1} off the grid. */
    private int cellAt(double mouseX, double mouseY) {
        // Math.floor is needed because a plain int cast truncates toward zero. A point 5 pixels
        // left of the grid gives -0.25, which floors to -1 and is rejected, but would truncate to
        // column 0. The 2-pixel gaps after each square count as part of that square.
        int col = (int) Math.floor((mouseX - gridLeft) / CELL);
        int row = (int) Math.floor((mouseY - gridTop) / CELL);
        if (col < 0 || row < 0 || col >= puzzle.size() || row >= puzzle.size()) {
            return -1;
        }
        return puzzle.cell(row, col);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // The edge colour is filled one pixel larger than the panel and then covered by the panel,
        // which leaves a one-pixel border. The base screen draws last so the buttons appear above
        // the panel.
        m_280273_(gfx);
        gfx.m_280509_(left - 1, top - 1, left + panelWidth + 1, top + panelHeight + 1, PANEL_EDGE);
        gfx.m_280509_(left, top, left + panelWidth, top + panelHeight, PANEL);

        drawHeader(gfx);
        drawBuffer(gfx);
        drawGrid(gfx, mouseX, mouseY);
        drawDaemons(gfx);

        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    private void drawHeader(GuiGraphics gfx) {
        int centre = left + panelWidth / 2;
        gfx.m_280653_(f_96547_, f_96539_, centre, top + 6, TEXT);
        gfx.m_280653_(f_96547_, state.target(), centre, top + 17, DIM);

        // Priority: a breach or lockout verdict, then an active flash message, then the normal
        // countdown and retry status.
        Component line;
        int colour;
        if (verdict == PortalHacks.Outcome.BREACHED) {
            line = Component.m_237115_("screen.fok_pocket_domain.hack.breached");
            colour = GOLD;
        } else if (verdict == PortalHacks.Outcome.LOCKED_OUT) {
            line = Component.m_237115_("screen.fok_pocket_domain.hack.locked_out");
            colour = RED;
        } else if (flashLeft > 0 && flash != null) {
            line = flash;
            colour = GOLD;
        } else {
            // (ticksLeft + 19) / 20 rounds up to whole seconds: 21 ticks shows 2, 20 shows 1, 0
            // shows 0. The status turns red at 200 ticks, which is the last ten seconds.
            line = Component.m_237110_("screen.fok_pocket_domain.hack.status",
                    (ticksLeft + 19) / 20, retriesLeft);
            colour = ticksLeft <= 200 ? RED : TEXT;
        }
        gfx.m_280653_(f_96547_, line, centre, top + 28, colour);
    }

    private void drawBuffer(GuiGraphics gfx) {
        int y = top + 41;
        gfx.m_280614_(f_96547_, Component.m_237115_("screen.fok_pocket_domain.hack.buffer"),
                left + PAD, y + 4, DIM, false);
        // One slot per buffer position. Filled slots show the byte at each picked square, and the
        // first empty slot is marked as next while the session is live.
        int slotsLeft = left + PAD + 44;
        for (int i = 0; i < puzzle.buffer(); i++) {
            int sx = slotsLeft + i * SLOT;
            boolean next = i == picks.size() && verdict == PortalHacks.Outcome.CONTINUE;
            gfx.m_280509_(sx, y, sx + SLOT_BOX, y + 16,
                    i < picks.size() ? SLOT_BG : (next ? SLOT_NEXT : SLOT_BG));
            gfx.m_280509_(sx, y + 15, sx + SLOT_BOX, y + 16, next ? TEXT : FAINT);
            if (i < picks.size()) {
                gfx.m_280137_(f_96547_, BreachProtocol.BYTES[puzzle.at(picks.get(i))],
                        sx + SLOT_BOX / 2, y + 4, WHITE);
            }
        }
    }

    private void drawGrid(GuiGraphics gfx, int mouseX, int mouseY) {
        int size = puzzle.size();
        boolean live = verdict == PortalHacks.Outcome.CONTINUE;
        // After a verdict the legal list is empty and nothing counts as hovered, so no square is
        // highlighted.
        List<Integer> legal = live ? BreachProtocol.legalCells(size, picks) : List.of();
        int hovered = live ? cellAt(mouseX, mouseY) : -1;

        // The band the next move is confined to — the whole row or column of the last pick.
        if (live) {
            if (picks.isEmpty()) {
                // The first pick comes from the top row.
                gfx.m_280509_(gridLeft, gridTop, gridLeft + size * CELL, gridTop + CELL, BAND);
            } else {
                int last = picks.get(picks.size() - 1);
                // The band alternates: after an odd number of picks it covers the last pick's
                // column, and after an even number it covers that pick's row. Squares are treated
                // as row × size + col. With size 5, a last pick of 7 is column 2 or row 1.
                if (picks.size() % 2 == 1) {
                    int col = last % size;
                    gfx.m_280509_(gridLeft + col * CELL, gridTop, gridLeft + col * CELL + CELL,
                            gridTop + size * CELL, BAND);
                } else {
                    int row = last / size;
                    gfx.m_280509_(gridLeft, gridTop + row * CELL, gridLeft + size * CELL,
                            gridTop + row * CELL + CELL, BAND);
                }
            }
        }

        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                int square = puzzle.cell(row, col);
                int sx = gridLeft + col * CELL;
                int sy = gridTop + row * CELL;
                // Picked squares are drawn as empty brackets in a faint colour instead of their
                // byte.
                boolean picked = picks.contains(square);
                boolean isLegal = legal.contains(square);

                int bg = picked ? CELL_PICKED : (isLegal
                        ? (square == hovered ? CELL_HOVER : CELL_LEGAL) : CELL_BG);
                gfx.m_280509_(sx, sy, sx + CELL_BOX, sy + CELL_BOX, bg);
                if (isLegal) {
                    // Top and bottom rules mark a legal square.
                    gfx.m_280509_(sx, sy, sx + CELL_BOX, sy + 1,
                            square == hovered ? WHITE : DIM);
                    gfx.m_280509_(sx, sy + CELL_BOX - 1, sx + CELL_BOX, sy + CELL_BOX,
                            square == hovered ? WHITE : DIM);
                }
                String glyph = picked ? "[ ]" : BreachProtocol.BYTES[puzzle.at(square)];
                int colour = picked ? FAINT : (isLegal ? (square == hovered ? WHITE : TEXT) : DIM);
                gfx.m_280137_(f_96547_, glyph, sx + CELL_BOX / 2, sy + 5, colour);
            }
        }
    }

    private void drawDaemons(GuiGraphics gfx) {
        // Daemon progress is read from the bytes behind the current picks.
        byte[] buffer = BreachProtocol.bufferBytes(puzzle, picks);
        int y = gridTop;
        gfx.m_280614_(f_96547_, Component.m_237115_("screen.fok_pocket_domain.hack.daemons"),
                daemonLeft, y - 11, DIM, false);
        for (Map.Entry<BreachProtocol.Daemon, byte[]> entry : puzzle.sequences().entrySet()) {
            BreachProtocol.Daemon daemon = entry.getKey();
            byte[] sequence = entry.getValue();
            boolean done = installed(daemon);
            // A daemon stays alive while it is installed or stillPossible reports it can still fit
            // in the remaining buffer. Otherwise it is drawn in red as failed.
            boolean alive = done || BreachProtocol.stillPossible(buffer, puzzle.buffer(), sequence);
            // An installed daemon shows every slot as matched. Otherwise matchedPrefix gives how
            // many leading bytes are already lit.
            int matched = done ? sequence.length : matchedPrefix(buffer, sequence);

            Component head = Component.m_237115_("screen.fok_pocket_domain.hack.daemon."
                    + daemon.id());
            // Installed daemons are gold. Live required daemons use the normal text colour, live
            // optional ones are cyan, and dead ones are red.
            int headColour = done ? GOLD : (alive ? (daemon.required() ? TEXT : CYAN) : RED);
            gfx.m_280614_(f_96547_, head, daemonLeft, y, headColour, false);
            Component tag = done
                    ? Component.m_237115_("screen.fok_pocket_domain.hack.installed")
                    : (alive ? (daemon.required()
                            ? Component.m_237115_("screen.fok_pocket_domain.hack.required")
                            : Component.m_237119_())
                    : Component.m_237115_("screen.fok_pocket_domain.hack.failed"));
            // The tag is right-aligned by subtracting its rendered width from the column's right
            // edge. An optional live daemon gets an empty tag.
            gfx.m_280614_(f_96547_, tag, daemonLeft + DAEMON_COLUMN - f_96547_.m_92852_(tag), y,
                    done ? GOLD : (alive ? DIM : RED), false);

            for (int i = 0; i < sequence.length; i++) {
                int sx = daemonLeft + i * SLOT;
                int sy = y + 11;
                gfx.m_280509_(sx, sy, sx + SLOT_BOX, sy + 14,
                        done ? 0xFF2A2410 : (alive ? SLOT_BG : 0xFF1A0E0E));
                gfx.m_280509_(sx, sy + 13, sx + SLOT_BOX, sy + 14,
                        done ? GOLD : (i < matched ? TEXT : FAINT));
                int glyphColour = done ? GOLD
                        : (!alive ? RED : (i < matched ? WHITE : TEXT));
                gfx.m_280137_(f_96547_, BreachProtocol.BYTES[sequence[i]],
                        sx + SLOT_BOX / 2, sy + 3, glyphColour);
            }

            gfx.m_280614_(f_96547_,
                    Component.m_237115_("screen.fok_pocket_domain.hack.effect." + daemon.id()),
                    daemonLeft, y + 27, (alive || done) ? DIM : FAINT, false);
            // Each daemon advances by the fixed row height, matching the height reserved in
            // layout.
            y += DAEMON_ROW;
        }
    }

    /** Longest suffix of the buffer that is a proper prefix of {@code sequence} — its live progress. */
    private static int matchedPrefix(byte[] buffer, byte[] sequence) {
        // Tries the longest candidate first and shortens it. The cap of sequence.length - 1 leaves
        // full matches to the installed check. Example: buffer A B C with sequence B C D starts at
        // length 2, finds that B C matches, and returns 2.
        for (int length = Math.min(sequence.length - 1, buffer.length); length > 0; length--) {
            boolean prefix = true;
            for (int i = 0; i < length; i++) {
                if (buffer[buffer.length - length + i] != sequence[i]) {
                    prefix = false;
                    break;
                }
            }
            if (prefix) {
                return length;
            }
        }
        return 0;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
