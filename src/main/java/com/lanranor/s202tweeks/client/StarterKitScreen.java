/*
 * Shows a picker screen for a list of kit entries. init centres a name list and a preview panel,
 * makes one button per kit plus the take and later buttons, then restores scroll and selection so
 * the same kit stays in view. Selecting a kit greys out its own button and sets what render
 * previews, while scrolling moves the existing buttons rather than rebuilding them. Taking a kit
 * sends its id to the server; any other close posts a chat hint, told apart by the taken flag.
 */
package com.lanranor.s202tweeks.client;

import com.lanranor.s202tweeks.kit.KitEntry;
import com.lanranor.s202tweeks.kit.StarterKit;
import com.lanranor.s202tweeks.kit.StarterKitPayloads;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Two-panel kit picker. Left: a scrollable list of kit names; right: the preview of whichever
 * is selected. The take button sends the choice to the server; the later button closes without
 * claiming anything and shows a hint in chat.
 */
public class StarterKitScreen extends Screen {

    /**
     * Layout sizes in GUI pixels; list, gap and panel add up to 306, which init centres
     * horizontally.
     */
    private static final int LIST_WIDTH = 130;
    private static final int PANEL_WIDTH = 162;
    private static final int GAP = 14;
    private static final int ROW_HEIGHT = 22;
    private static final int TOP = 40;
    private static final int SCROLLBAR_WIDTH = 4;

    private final List<KitEntry> kits;
    private final List<Button> kitButtons = new ArrayList<>();
    /**
     * Neither this nor scroll is reset in init, so both carry over when init runs again.
     */
    private int selected = 0;
    private int scroll = 0;
    /**
     * Set only by take, so onClose can tell a claim from a dismissal.
     */
    private boolean taken = false;
    private Button takeButton;
    private int listX;
    private int panelX;
    private int visibleRows;

    public StarterKitScreen(List<KitEntry> kits) {
        super(Component.translatable("s202tweeks.starter_kit.title"));
        this.kits = kits;
    }

    @Override
    protected void init() {
        int totalWidth = LIST_WIDTH + GAP + PANEL_WIDTH;
        listX = (this.width - totalWidth) / 2;
        panelX = listX + LIST_WIDTH + GAP;

        int listBottom = this.height - TOP;
        // Rows that fit between equal top and bottom margins; e.g. height 240 gives (200 - 40) /
        // 22 = 7 rows, and never fewer than 1.
        visibleRows = Math.max(1, (listBottom - TOP) / ROW_HEIGHT);

        // init can run more than once, so buttons from the previous layout are dropped before new
        // ones are added.
        kitButtons.clear();
        for (int i = 0; i < kits.size(); i++) {
            // Copied to a per-iteration local so each lambda selects its own row.
            int index = i;
            // Every button starts at TOP; setScroll below moves each to its row and hides those
            // outside the window.
            Button b = Button.builder(kits.get(i).kit().name(), btn -> select(index))
                    .bounds(listX + 20, TOP, 104, 20)
                    .build();
            kitButtons.add(b);
            this.addRenderableWidget(b);
        }

        int bottom = this.height - 30;
        takeButton = Button.builder(
                Component.translatable("s202tweeks.starter_kit.take"),
                btn -> take())
                .bounds(this.width / 2 - 104, bottom, 100, 20)
                .build();
        this.addRenderableWidget(takeButton);

        this.addRenderableWidget(Button.builder(
                Component.translatable("s202tweeks.starter_kit.later"),
                btn -> this.onClose())
                .bounds(this.width / 2 + 4, bottom, 100, 20)
                .build());

        // Keeps the selected kit within the visible rows; e.g. selected 9 with 7 rows and scroll 0
        // gives scroll 3, showing entries 3 to 9.
        if (selected < scroll) {
            scroll = selected;
        }
        if (selected >= scroll + visibleRows) {
            scroll = selected - visibleRows + 1;
        }
        setScroll(scroll);
        // Must come after takeButton is built, because select sets its active flag.
        select(selected);
    }

    private int maxScroll() {
        // e.g. 10 kits and 7 rows allow scroll 0 to 3; 0 when every kit fits.
        return Math.max(0, kits.size() - visibleRows);
    }

    private void setScroll(int value) {
        // Hidden buttons still get a y so they land in place when scrolled back into view.
        scroll = Mth.clamp(value, 0, maxScroll());
        for (int i = 0; i < kitButtons.size(); i++) {
            Button button = kitButtons.get(i);
            int row = i - scroll;
            button.visible = row >= 0 && row < visibleRows;
            button.setY(TOP + row * ROW_HEIGHT);
        }
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < kitButtons.size(); i++) {
            // The chosen kit's button is disabled as the selection marker; all others stay
            // clickable.
            kitButtons.get(i).active = i != index;
        }
        takeButton.active = index >= 0 && index < kits.size();
    }

    private void take() {
        // Guards the empty list, where the default index 0 has no entry.
        if (selected < 0 || selected >= kits.size()) return;
        taken = true;
        PacketDistributor.sendToServer(new StarterKitPayloads.Choose(kits.get(selected).id()));
        this.onClose();
    }

    @Override
    public void onClose() {
        if (!taken && minecraft != null && minecraft.player != null) {
            minecraft.player.displayClientMessage(
                    Component.translatable("s202tweeks.starter_kit.later_hint"), false);
        }
        super.onClose();
    }

    /** Never pauses singleplayer while open. */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (maxScroll() > 0 && mouseX >= listX && mouseX < listX + LIST_WIDTH) {
            // Each wheel event moves exactly one row whatever its size; positive scrollY lowers
            // scroll.
            setScroll(scroll - (int) Math.signum(scrollY));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, this.width / 2, 15, 0xFFFFFF);
        // Icons sit at listX, left of the buttons, which start 20 pixels in.
        for (int row = 0; row < visibleRows && scroll + row < kits.size(); row++) {
            g.renderItem(kits.get(scroll + row).kit().displayIcon(), listX, TOP + row * ROW_HEIGHT + 2);
        }
        if (maxScroll() > 0) {
            int trackX = listX + LIST_WIDTH - SCROLLBAR_WIDTH;
            int trackHeight = visibleRows * ROW_HEIGHT - 2;
            // Thumb takes the visible share of the track, at least 12; e.g. 7 of 10 rows on a
            // 152-pixel track gives 106.
            int thumbHeight = Math.max(12, trackHeight * visibleRows / kits.size());
            // With that thumb, scroll 3 of maxScroll 3 puts it 46 pixels down, flush with the
            // track's bottom.
            int thumbY = TOP + (trackHeight - thumbHeight) * scroll / maxScroll();
            g.fill(trackX, TOP, trackX + SCROLLBAR_WIDTH, TOP + trackHeight, 0x40000000);
            g.fill(trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xFFA0A0A0);
        }

        if (selected < 0 || selected >= kits.size()) return;
        StarterKit kit = kits.get(selected).kit();

        int y = TOP;
        g.drawString(font, kit.name(), panelX, y, 0xFFD27F);
        y += 14;

        if (kit.description().isPresent()) {
            // Wrapped to the panel width at 10 pixels per line, then a 6-pixel gap before the
            // grid.
            for (var line : font.split(kit.description().get(), PANEL_WIDTH)) {
                g.drawString(font, line, panelX, y, 0xC0C0C0);
                y += 10;
            }
            y += 6;
        }

        // Item grid — the kit's contents, hover for tooltips.
        ItemStack hovered = ItemStack.EMPTY;
        List<ItemStack> items = kit.items();
        for (int i = 0; i < items.size(); i++) {
            // Nine 18-pixel columns; the tenth item (i = 9) starts the second row.
            int x = panelX + (i % 9) * 18;
            int iy = y + (i / 9) * 18;
            ItemStack stack = items.get(i);
            g.fill(x, iy, x + 16, iy + 16, 0x40FFFFFF);
            g.renderItem(stack, x, iy);
            g.renderItemDecorations(font, stack, x, iy);
            // The last stack under the cursor wins, and its tooltip is drawn after the whole grid
            // so no later item covers it.
            if (mouseX >= x && mouseX < x + 16 && mouseY >= iy && mouseY < iy + 16) {
                hovered = stack;
            }
        }
        if (!hovered.isEmpty()) {
            g.renderTooltip(font, hovered, mouseX, mouseY);
        }
    }
}
