/*
 * Client console for one portal: a row of buttons to link the portal to an offered domain tier or
 * to none, a column of online players with Grant buttons, a column of guests with Revoke buttons,
 * and Done. Every button only sends a packet to the server. The lists and linked tier shown change
 * only when a new OpenAccessScreenPacket arrives through open, which refreshes this screen in
 * place when the packet is for the same portal. init and render derive left, top and listTop the
 * same way, so the drawn names line up with the buttons built for them.
 */
package com.welvatra.pocketdomain.client;

import com.welvatra.pocketdomain.domain.DomainTier;
import com.welvatra.pocketdomain.network.AccessUpdatePacket;
import com.welvatra.pocketdomain.network.LinkPortalPacket;
import com.welvatra.pocketdomain.network.ModNetworking;
import com.welvatra.pocketdomain.network.OpenAccessScreenPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The access console: who already has access, who online could be given it, and which
 * domain the portal is linked to. Every button sends its change at once.
 */
@OnlyIn(Dist.CLIENT)
public class DomainAccessScreen extends Screen {

    private static final int WIDTH = 260;
    private static final int HEIGHT = 206;
    private static final int LINK_ROW = 30;
    private static final int COLUMN = 118;
    private static final int ROW = 22;
    private static final int ROWS_SHOWN = 5;

    private static final int PANEL = 0xF0_121518;
    private static final int PANEL_EDGE = 0xFF_3a6ea5;
    private static final int TEXT = 0xFF_e6e6e6;
    private static final int MUTED = 0xFF_8a949e;
    private static final int AQUA = 0xFF_66ccff;

    /**
     * Replaced only by refresh; link and send read the portal from here at the moment a button is
     * pressed.
     */
    private OpenAccessScreenPacket state;
    /**
     * Index of the first entry shown in each column, kept between 0 and size - ROWS_SHOWN by
     * clampScroll.
     */
    private int candidateScroll = 0;
    private int guestScroll = 0;

    private DomainAccessScreen(OpenAccessScreenPacket state) {
        super(Component.m_237115_("screen.fok_pocket_domain.access.title"));
        this.state = state;
    }

    /**
     * Open the console, or if it is already open on this same portal, refresh it in place.
     */
    public static void open(OpenAccessScreenPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // A console for another portal, or any other screen, is replaced by a new console.
        if (minecraft.f_91080_ instanceof DomainAccessScreen screen
                && screen.state.portal().equals(packet.portal())) {
            screen.refresh(packet);
            return;
        }
        minecraft.m_91152_(new DomainAccessScreen(packet));
    }

    /** Take the server's new lists without tearing the screen down. */
    private void refresh(OpenAccessScreenPacket packet) {
        this.state = packet;
        // The new lists may be shorter, so the old offsets are clamped before the rebuild;
        // rebuilding reruns init, so the buttons and the entries they capture match the new state.
        this.candidateScroll = clampScroll(candidateScroll, packet.candidates().size());
        this.guestScroll = clampScroll(guestScroll, packet.guests().size());
        m_232761_();
    }

    @Override
    protected void m_7856_() {
        int left = (this.f_96543_ - WIDTH) / 2;
        int top = (this.f_96544_ - HEIGHT) / 2;
        // Lists start below the title, subtitle and link row, 34 + 30 = 64 pixels under the panel
        // top.
        int listTop = top + 34 + LINK_ROW;

        // the link-side buttons across the top
        int linkButtons = state.linkable().size() + 1;
        // One button per linkable tier plus the none button. Width is capped at 70 and otherwise
        // shrunk to fit the panel minus 16 pixels of margin and 4-pixel gaps: with two tiers, (260
        // - 16 - 8) / 3 = 78, capped to 70.
        int linkWidth = Math.min(70, (WIDTH - 16 - 4 * (linkButtons - 1)) / linkButtons);
        // Centres the whole row: three 70-wide buttons and two gaps span 218, so linkLeft = left +
        // 21.
        int linkLeft = left + (WIDTH - (linkWidth * linkButtons + 4 * (linkButtons - 1))) / 2;

        Button none = Button.m_253074_(Component.m_237115_("screen.fok_pocket_domain.access.link_none"),
                        press -> link(""))
                .m_252987_(linkLeft, top + 42, linkWidth, 18).m_253136_();
        // The none button is disabled while linkedTier is empty, and each tier button while it is
        // the linked tier, so the current choice cannot be sent again.
        none.f_93623_ = !state.linkedTier().isEmpty();
        m_142416_(none);

        for (int index = 0; index < state.linkable().size(); index++) {
            String id = state.linkable().get(index);
            // Ids that don't match a DomainTier fall back to a literal label showing the id.
            Component label = DomainTier.byId(id).map(DomainTier::displayName).orElse(Component.m_237113_(id));
            Button button = Button.m_253074_(label, b -> link(id))
                    .m_252987_(linkLeft + (index + 1) * (linkWidth + 4), top + 42, linkWidth, 18).m_253136_();
            button.f_93623_ = !id.equals(state.linkedTier());
            m_142416_(button);
        }

        buildColumn(state.candidates(), candidateScroll, left + 8, listTop, true);
        buildColumn(state.guests(), guestScroll, left + 8 + COLUMN + 8, listTop, false);

        // scroll arrows, only when there is somewhere to go
        if (state.candidates().size() > ROWS_SHOWN) {
            m_142416_(Button.m_253074_(Component.m_237113_("▲"), press -> scrollCandidates(-1))
                    .m_252987_(left + 8, listTop + ROWS_SHOWN * ROW + 2, 20, 14).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("▼"), press -> scrollCandidates(1))
                    .m_252987_(left + 8 + 22, listTop + ROWS_SHOWN * ROW + 2, 20, 14).m_253136_());
        }
        if (state.guests().size() > ROWS_SHOWN) {
            int x = left + 8 + COLUMN + 8;
            m_142416_(Button.m_253074_(Component.m_237113_("▲"), press -> scrollGuests(-1))
                    .m_252987_(x, listTop + ROWS_SHOWN * ROW + 2, 20, 14).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("▼"), press -> scrollGuests(1))
                    .m_252987_(x + 22, listTop + ROWS_SHOWN * ROW + 2, 20, 14).m_253136_());
        }

        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), press -> m_7379_())
                .m_252987_(left + WIDTH / 2 - 40, top + HEIGHT - 26, 80, 20).m_253136_());
    }

    private void buildColumn(List<OpenAccessScreenPacket.Entry> entries, int scroll, int x, int y, boolean grant) {
        // One button per visible row at the right edge of the column, using the same scroll + row
        // index and ROW spacing as drawNames, so each button sits beside its name.
        for (int row = 0; row < ROWS_SHOWN; row++) {
            int index = scroll + row;
            if (index >= entries.size()) {
                break;
            }
            OpenAccessScreenPacket.Entry entry = entries.get(index);
            Component label = grant
                    ? Component.m_237115_("screen.fok_pocket_domain.access.grant")
                    : Component.m_237115_("screen.fok_pocket_domain.access.revoke");
            // The lambda captures this entry; scrolling rebuilds the buttons, so each stays
            // matched to its row.
            m_142416_(Button.m_253074_(label, button -> send(entry, grant))
                    .m_252987_(x + COLUMN - 50, y + row * ROW, 50, 18).m_253136_());
        }
    }

    private void send(OpenAccessScreenPacket.Entry entry, boolean grant) {
        ModNetworking.CHANNEL.sendToServer(new AccessUpdatePacket(state.portal(), entry.id(), entry.name(), grant));
    }

    private void link(String tierId) {
        ModNetworking.CHANNEL.sendToServer(new LinkPortalPacket(state.portal(), tierId));
    }

    private void scrollCandidates(int delta) {
        candidateScroll = clampScroll(candidateScroll + delta, state.candidates().size());
        m_232761_();
    }

    private void scrollGuests(int delta) {
        guestScroll = clampScroll(guestScroll + delta, state.guests().size());
        m_232761_();
    }

    private static int clampScroll(int scroll, int size) {
        // Keeps the offset in 0..size - ROWS_SHOWN, or 0 when everything fits: with 8 entries a
        // scroll of 4 becomes 3; with 3 entries any scroll becomes 0.
        return Math.max(0, Math.min(scroll, Math.max(0, size - ROWS_SHOWN)));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);

        int left = (this.f_96543_ - WIDTH) / 2;
        int top = (this.f_96544_ - HEIGHT) / 2;
        // The border is filled one pixel larger first and the panel drawn over it, leaving a
        // one-pixel edge.
        graphics.m_280509_(left - 1, top - 1, left + WIDTH + 1, top + HEIGHT + 1, PANEL_EDGE);
        graphics.m_280509_(left, top, left + WIDTH, top + HEIGHT, PANEL);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 8, AQUA);
        graphics.m_280653_(this.f_96547_,
                Component.m_237110_("screen.fok_pocket_domain.access.subtitle", state.ownerName()),
                this.f_96543_ / 2, top + 19, MUTED);

        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.fok_pocket_domain.access.linked"),
                left + 8, top + 32, TEXT, false);

        int listTop = top + 34 + LINK_ROW;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.fok_pocket_domain.access.online"),
                left + 8, listTop - 10, TEXT, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.fok_pocket_domain.access.guests"),
                left + 8 + COLUMN + 8, listTop - 10, TEXT, false);

        drawNames(graphics, state.candidates(), candidateScroll, left + 8, listTop,
                Component.m_237115_("screen.fok_pocket_domain.access.nobody_online"));
        drawNames(graphics, state.guests(), guestScroll, left + 8 + COLUMN + 8, listTop,
                Component.m_237115_("screen.fok_pocket_domain.access.no_guests"));

        // Called last so the buttons draw above the panel and text.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawNames(GuiGraphics graphics, List<OpenAccessScreenPacket.Entry> entries,
                           int scroll, int x, int y, Component empty) {
        // An empty list shows the placeholder message in place of names.
        if (entries.isEmpty()) {
            graphics.m_280614_(this.f_96547_, empty, x, y + 5, MUTED, false);
            return;
        }
        for (int row = 0; row < ROWS_SHOWN; row++) {
            int index = scroll + row;
            if (index >= entries.size()) {
                break;
            }
            // The +5 offset places each name inside its 18-pixel button row.
            graphics.m_280056_(this.f_96547_, entries.get(index).name(), x, y + row * ROW + 5, TEXT, false);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
