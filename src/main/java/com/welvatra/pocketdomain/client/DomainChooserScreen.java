/*
 * Client screen that lists the domain options sent by the server, one full-width button per option
 * with wrapped detail lines beneath it. layout wraps each option's detail text and records each
 * row's top and the total panel height. init runs layout first, then places the buttons at those
 * tops, and render draws the panel, colour stripes and detail lines from the same values. Picking
 * an unlocked option sends a selection packet to the server and closes the screen.
 */
package com.welvatra.pocketdomain.client;

import com.welvatra.pocketdomain.domain.DomainChoices;
import com.welvatra.pocketdomain.domain.DomainTier;
import com.welvatra.pocketdomain.network.ModNetworking;
import com.welvatra.pocketdomain.network.OpenChooserPacket;
import com.welvatra.pocketdomain.network.SelectDomainPacket;
import com.welvatra.pocketdomain.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The domain chooser: one row per option the server sent. Locked rows stay
 * disabled and say what unlocks them; another player's domain is labelled with
 * its owner's name.
 */
@OnlyIn(Dist.CLIENT)
public class DomainChooserScreen extends Screen {

    private static final int WIDTH = 260;
    private static final int TEXT_WIDTH = WIDTH - 28;
    private static final int BUTTON = 20;
    private static final int LINE = 10;
    private static final int DETAIL_GAP = 3;
    private static final int ROW_GAP = 6;
    private static final int HEADER = 30;
    private static final int FOOTER = 32;

    private static final int PANEL = 0xF0_121518;
    private static final int PANEL_EDGE = 0xFF_3a6ea5;
    private static final int MUTED = 0xFF_8a949e;
    private static final int LOCKED = 0xFF_5a6068;
    private static final int AQUA = 0xFF_66ccff;
    /**
     * Stripe colours picked by the tier's ordinal; locked rows use LOCKED instead.
     */
    private static final int[] TIER_COLOURS = {0xFF_7fbf5f, 0xFF_c08850, 0xFF_d0d4dc, 0xFF_ffd84a};

    private final List<DomainChoices.Option> options;
    private final List<List<FormattedCharSequence>> details = new ArrayList<>();
    /**
     * Empty until layout runs, so render draws no rows before init.
     */
    private int[] rowTops = new int[0];
    private int panelHeight;

    private DomainChooserScreen(List<DomainChoices.Option> options) {
        super(Component.m_237115_("screen.fok_pocket_domain.chooser.title"));
        this.options = options;
    }

    public static void open(OpenChooserPacket packet) {
        Minecraft.m_91087_().m_91152_(new DomainChooserScreen(packet.options()));
    }

    /**
     * Line the rows out. Detail text wraps to the panel width, and the panel grows
     * to hold whatever the details need. Runs before the buttons are added.
     */
    private void layout() {
        details.clear();
        rowTops = new int[options.size()];
        int y = HEADER;
        for (int row = 0; row < options.size(); row++) {
            List<FormattedCharSequence> lines =
                    f_96547_.m_92923_(detail(options.get(row)), TEXT_WIDTH);
            details.add(lines);
            rowTops[row] = y;
            // Each row holds the button, a gap, its wrapped lines and a row gap: with two detail
            // lines per row, row 0 starts at 30 and row 1 at 30 + 20 + 3 + 2 × 10 + 6 = 79.
            y += BUTTON + DETAIL_GAP + lines.size() * LINE + ROW_GAP;
        }
        // Continuing that example with two rows, y ends at 128 and the panel is 160 tall; the
        // footer leaves room for Cancel at panelHeight - 26.
        panelHeight = y + FOOTER;
    }

    @Override
    protected void m_7856_() {
        // Must run first, because the centred top and every button position depend on panelHeight
        // and rowTops.
        layout();
        int left = (this.f_96543_ - WIDTH) / 2;
        int top = (this.f_96544_ - panelHeight) / 2;

        for (int row = 0; row < options.size(); row++) {
            DomainChoices.Option option = options.get(row);
            Button button = Button.m_253074_(label(option), b -> pick(option))
                    .m_252987_(left + 10, top + rowTops[row], WIDTH - 20, BUTTON).m_253136_();
            // pick also checks unlocked, so a locked option never sends a packet.
            button.f_93623_ = option.unlocked();
            m_142416_(button);
        }

        m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), press -> m_7379_())
                .m_252987_(left + WIDTH / 2 - 40, top + panelHeight - 26, 80, BUTTON).m_253136_());
    }

    private Component label(DomainChoices.Option option) {
        var self = Minecraft.m_91087_().f_91074_;
        // With no local player, me stays null, so unlocked options get the label with the owner's
        // name.
        UUID me = self == null ? null : self.m_20148_();
        Component name = option.tier().displayName();
        if (!option.unlocked()) {
            return Component.m_237110_("screen.fok_pocket_domain.chooser.locked_name", name);
        }
        return option.owner().equals(me) ? name
                : Component.m_237110_("screen.fok_pocket_domain.chooser.theirs", option.ownerName(), name);
    }

    private void pick(DomainChoices.Option option) {
        if (!option.unlocked()) {
            return;
        }
        ModNetworking.CHANNEL.sendToServer(new SelectDomainPacket(option.owner(), option.tier()));
        this.m_7379_();
    }

    private static Component detail(DomainChoices.Option option) {
        DomainTier tier = option.tier();
        // A locked tier that has a core names its core item; other rows pass the tier's size as
        // both translation arguments.
        if (!option.unlocked() && tier.hasCore()) {
            return Component.m_237110_("screen.fok_pocket_domain.chooser.locked", ModItems.coreFor(tier).m_41466_());
        }
        if (tier.isPersonal()) {
            return Component.m_237110_("screen.fok_pocket_domain.chooser.personal", tier.size(), tier.size());
        }
        // Non-personal tiers choose their text by whether the domain has been built.
        return Component.m_237110_(option.built()
                        ? "screen.fok_pocket_domain.chooser.size"
                        : "screen.fok_pocket_domain.chooser.size_unbuilt",
                tier.size(), tier.size());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int left = (this.f_96543_ - WIDTH) / 2;
        int top = (this.f_96544_ - panelHeight) / 2;
        graphics.m_280509_(left - 1, top - 1, left + WIDTH + 1, top + panelHeight + 1, PANEL_EDGE);
        graphics.m_280509_(left, top, left + WIDTH, top + panelHeight, PANEL);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 10, AQUA);
        for (int row = 0; row < options.size() && row < rowTops.length; row++) {
            DomainChoices.Option option = options.get(row);
            int y = top + rowTops[row];
            // Locked rows draw both the stripe and the detail text in the darker LOCKED colour.
            int colour = option.unlocked() ? MUTED : LOCKED;
            graphics.m_280509_(left + 6, y, left + 8, y + BUTTON,
                    option.unlocked() ? TIER_COLOURS[option.tier().ordinal()] : LOCKED);
            int lineY = y + BUTTON + DETAIL_GAP;
            for (FormattedCharSequence line : details.get(row)) {
                graphics.m_280364_(this.f_96547_, line, this.f_96543_ / 2, lineY, colour);
                lineY += LINE;
            }
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
