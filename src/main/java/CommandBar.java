/*
 * Keeps a GameScreen's commands in a single left slot, a right slot for BACK or CANCEL types, and
 * a priority-ordered commands list that the ChoiceBase menu mirrors entry for entry. addCommand
 * and removeCommand move commands between these places and clear measured, so the next layout
 * relabels and re-measures the bar. layout picks label texts and icons from whether menuOpen is
 * set, then sizes the bar and positions the menu. paintContent draws the menu, when open, before
 * the two labels. handleKey turns key codes -6 and -7 and, while the menu is open, other keys into
 * menu changes or screen.dispatchCommand calls.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CommandBar extends Item {
    /**
     * commands and menu are parallel lists: the Command at index i of commands is the one behind
     * menu entry i, so every insert and removal must touch both at the same index.
     */
    private final CommandList commands;
    private final ChoiceBase menu;
    /**
     * Only handleKey sets or clears this; it also clears measured each time, so the next layout
     * switches the labels between menu and normal texts.
     */
    public boolean menuOpen;
    private Command leftCommand;
    private final IconLabel leftLabel;
    private Command rightCommand;
    private final IconLabel rightLabel;
    /**
     * menuY is where the menu is painted, menuTop is the top of its clip, and menuHeight (two
     * thirds of the screen width) is passed to the menu as its width bounds.
     */
    private int menuY;
    private int menuTop;
    private int menuHeight;
    /**
     * Set to true only for key codes -6 and -7, even when nothing is dispatched; every handleKey
     * call first resets it to false.
     */
    public boolean softKeyPressed;
    /**
     * These three flags are recomputed only while the menu is open during layout; when the menu is
     * closed, canScroll is forced to false and the other two keep their last values.
     */
    public boolean canScrollDown;
    public boolean canScrollUp;
    public boolean canScroll;
    private Image optionsIcon;
    /**
     * When leftIcon, rightIcon or optionsIcon is set, layout shows the icon and shows the text
     * beside it only if showLabels is true.
     */
    private boolean showLabels;
    private Image leftIcon;
    private Image rightIcon;
    /**
     * Offsets from the bar's top that make each label's bottom edge line up with the bar's bottom
     * edge.
     */
    private int leftLabelY;
    private int rightLabelY;
    
    public boolean visible = true;

    public CommandBar(GameScreen screen, StyleSheet style) {
        super(style);
        this.screen = screen;

        commands = new CommandList();
        // The menu's parent is this bar, and it gets the same screen, because it is painted and
        // keyed only through this bar.
        menu = new ChoiceBase(true, Styles.blankStyle);
        menu.screen = screen;
        menu.parent = this;
        rightLabel = new IconLabel(null, null, Styles.titleBoxStyle);
        // Alignment 4 is the case in which IconLabel draws the icon to the left of the text.
        rightLabel.setAlignment(4);
        leftLabel = new IconLabel(null, null, Styles.titleFrameStyle);
        leftLabel.setAlignment(4);
    }

    
    /**
     * 入口  command的设置    
     * **/
    public void addCommand(Command command) {
        // A BACK or CANCEL command goes to the right slot when that slot is free, or when it has a
        // lower priority number than the current right command; any other command ends up in the
        // left slot or in the sorted menu list.
        int type = command.getCommandType();
        int priority = command.getPriority();

        // Decide which softkey it should go to by priority
        if (type == Command.BACK || type == Command.CANCEL) {
            // With the right slot free, the command takes it, and any icon left over from menu
            // mode is cleared.
            if (this.rightCommand == null) {
                this.rightCommand = command;
                rightLabel.setIcon((Image) null);
                rightLabel.setText(command.getLabel());
                if (measured) {
                    measured = false;
                    requestRepaint();// 渲染
                }
                return;
            }
            // Swap with the current right command
            else if (this.rightCommand.getPriority() > priority) {
                // The command with the smaller priority number keeps the right slot: if the right
                // slot holds priority 5 and a BACK with priority 2 arrives, the new command takes
                // the slot, and the old one continues below as the command to be placed.
                Command tmp = this.rightCommand;
                this.rightCommand = command;
                rightLabel.setText(command.getLabel());
                command = tmp;
                priority = command.getPriority();
            }
        }
        
        // A second plain command turns the single left command into a menu entry; the left command
        // is appended first, and then the new command is inserted in order.
        if (leftCommand != null) {
        	TextLabel label = new TextLabel(null, leftCommand.getLabel(), 3, Styles.blankStyle);
            commands.add(leftCommand);
            menu.add(label);
            leftCommand = null;
        } else if (commands.size() == 0) {
            leftCommand = command;
            leftLabel.setText(command.getLabel());
            if (measured) {
                measured = false;
                requestRepaint();// 绘制
            }
            return;
        }
        
        TextLabel label = new TextLabel(null, command.getLabel(), 3, Styles.blankStyle);
        if (commands.size() != 0) {
            boolean last = false;
            // Example: with commands of priorities [1, 2], a new command of priority 0 is inserted
            // at index 0, before the first entry whose priority number is greater than its own,
            // which gives [0, 1, 2]; a tie goes after the equal entries.
            Command[] elements = (Command[]) commands.toArray(new Command[commands.size()]);

            for (int index = 0; index < elements.length; ++index) {
                if (elements[index].getPriority() > priority) {
                    commands.insert(index, command);
                    menu.insert(index, label);
                    last = true;
                    break;
                }
            }

            // When no entry has a larger priority number, the new command goes to the end of both
            // lists.
            if (!last) {
                commands.add(command);
                menu.add(label);
            }
        } else {
            commands.add(command);
            menu.add(label);
        }

        if (measured) {
            measured = false;
            requestRepaint();
        }
    }

    public void removeCommand(Command command) { 
        // Removing the left command only empties its slot; the menu list is left as it is.
        if (command == leftCommand) {
            leftCommand = null;
            if (measured) {
                measured = false;
                requestRepaint();
            }
            return;
        } else if (command == rightCommand) {
            rightCommand = null;
            // When the right command goes, a BACK or CANCEL left command is promoted to the right
            // slot; any other left command stays where it is.
            if (leftCommand != null) {
                int commandType = leftCommand.getCommandType();
                if (commandType == Command.BACK || commandType == Command.CANCEL) {
                    rightCommand = leftCommand;
                    rightLabel.setText(leftCommand.getLabel());
                    leftCommand = null;
                }

                if (measured) {
                    measured = false;
                    requestRepaint();
                }

                return;
            } else {
                // With no left command, the BACK or CANCEL entry with the lowest priority number
                // below 1000 moves from the menu list into the right slot, at the same index in
                // both lists.
                Command[] cmd = (Command[]) commands.toArray(new Command[commands.size()]);
                int priority = 1000;
                int best = -1;

                for (int index = 0; index < cmd.length; ++index) {
                    Command c = cmd[index];
                    int commandType = c.getCommandType();
                    if (commandType == Command.BACK || commandType == Command.CANCEL) {
                        int p = c.getPriority();
                        if (p < priority) {
                            priority = p;
                            best = index;
                        }
                    }
                }

                if (best != -1) {
                    rightCommand = (Command) commands.removeAt(best);
                    rightLabel.setText(rightCommand.getLabel());
                    menu.removeAt(best);
                }
            }
        }

        // The command is removed only if it is still in the list; a command that was just cleared
        // from the right slot is normally not found there.
        int position = commands.indexOf(command);
        if (position != -1) {
            commands.removeAt(position);
            menu.removeAt(position);
        }
        // When a single menu entry remains, it goes back to the left slot, so a menu is never
        // opened for just one command.
        if (commands.size() == 1) { //删除当只剩一个command时
            Command cmd = (Command) commands.removeAt(0);
            menu.removeAt(0);
            leftCommand = cmd;
            leftLabel.setText(cmd.getLabel());
        }
        if (measured) {
            measured = false;
            requestRepaint();
        }
    }

    public void layout(int lineWidth, int viewWidth) {
        int halfWidth;

        if (menuOpen) {
            // While the menu is open, its top is the title height; its bottom is
            // screen.viewHeight, where it meets the bar.
            int viewTop = screen.titleHeight;
            int viewBottom = screen.viewHeight;
            menuTop = viewTop;
            menu.onResize(viewTop, viewBottom);
            // Example: with a screen width of 240, the menu is measured and painted with a width
            // of 160.
            menuHeight = screen.screenWidth * 2 / 3;
            int menuBottom = menu.getPreferredHeight(menuHeight, menuHeight);
            // The menu is bottom-aligned to the view: with a view height of 300 and a menu height
            // of 120, menuY is 180; a menu taller than the view is pinned at viewTop instead.
            menuY = viewBottom - menuBottom;
            
            if (menuY < viewTop) {
                menuY = viewTop;
            }

            canScrollUp = menu.scrollOffset != 0;
            // Down-scrolling is possible only when the menu overflows the view and the focus is
            // not already on the last command.
            canScrollDown = menu.scrollOffset + menuBottom > viewBottom - viewTop && menu.focusIndex != commands.size() - 1;
            canScroll = canScrollUp || canScrollDown;

            if (leftIcon != null) {
                leftLabel.setIcon(leftIcon);
                if (showLabels) {
                    leftLabel.setText("Select");
                } else {
                    leftLabel.setText((String) null);
                }
            } else {
                leftLabel.setIcon((Image) null);
                leftLabel.setText("Select");
            }
            if (rightIcon != null) {
                rightLabel.setIcon(rightIcon);
                if (showLabels) {
                    rightLabel.setText("Cancel");
                } else {
                    rightLabel.setText((String) null);
                }
            } else {
                rightLabel.setText("Cancel");
            }
        } else {
            canScroll = false;
            // Leaving the menu restores the right command's own text and drops the Cancel icon.
            if (this.rightCommand != null) {
                rightLabel.setText(this.rightCommand.getLabel());
                rightLabel.setIcon((Image) null);
            }
            // The left label shows Options only when the list has entries; a lone left command
            // keeps the label set by addCommand.
            if (commands.size() > 0) {
                if (optionsIcon != null) {
                    leftLabel.setIcon(optionsIcon);
                    if (showLabels) {
                        leftLabel.setText("Options");
                    } else {
                        leftLabel.setText((String) null);
                    }
                } else {
                    leftLabel.setIcon((Image) null);
                    leftLabel.setText("Options");
                }
            }
        }
        halfWidth = viewWidth / 2;
        // With the menu closed and no right command, the left label may take the full width.
        if (!menuOpen && this.rightCommand == null) {
            halfWidth = viewWidth;
        }
        
        int leftHeight = leftLabel.getPreferredHeight(halfWidth, halfWidth);
        int rightHeight = rightLabel.getPreferredHeight(halfWidth, halfWidth);
        
        // The bar's height comes from the taller of the two labels.
        if (rightHeight > leftHeight) {
            leftHeight = rightLabel.itemHeight;
        }

        // The bar only grows: contentHeight is never reduced here, so a taller label from an
        // earlier layout keeps the height.
        if (leftHeight > contentHeight) {
            this.contentHeight = leftHeight;
        }
        
        // Both labels are bottom-aligned within the bar, so a shorter label starts lower.
        leftLabelY = contentHeight - leftLabel.itemHeight;
        rightLabelY = contentHeight - rightLabel.itemHeight;
        this.contentWidth = viewWidth;
    }
    
    /**
     * 渲染CommandBar
     * **/
    public void paintContent(int x, int y, int leftBound, int rightBound, Graphics g) {
        int delta;
        if (menuOpen) {
            // The current clip is saved here because the menu needs its own clip, spanning the
            // full screen width from menuTop to the view bottom.
            int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
            g.setClip(0, menuTop, screen.screenWidth, screen.viewHeight - menuTop);
            menu.paint(0, menuY, 0, menuHeight, g);
            // The clip in force before the menu is restored after the menu has been drawn.
            g.setClip(clipX, clipY, clipW, clipH);
            // A command whose label is the empty string leaves its softkey blank.
            if (leftCommand == null || !leftCommand.getLabel().equals("")) {
                leftLabel.paint(x, y + leftLabelY, leftBound, rightBound, g);
            }

            // The right label is placed flush against rightBound, using its own laid-out width.
            delta = rightBound - rightLabel.itemWidth;
            if (rightCommand == null || !rightCommand.getLabel().equals("")) {
                rightLabel.paint(delta, y + rightLabelY, leftBound, rightBound, g); // 绘制右侧 取消 标签
            }
        } else {
            // With the menu closed, the left label is drawn only if a left command exists or the
            // menu has entries, which is when it reads Options.
            if ((menu.size() > 0 || leftCommand != null) && (leftCommand == null || !leftCommand.getLabel().equals(""))) {
                leftLabel.paint(x, y + leftLabelY, leftBound, rightBound, g);
            }
            if (rightCommand != null) {
                delta = rightBound - rightLabel.itemWidth;
                if (!rightCommand.getLabel().equals("")) {
                    rightLabel.paint(delta, y + rightLabelY, leftBound, rightBound, g);
                }
            }
        }
    }

    public boolean handleKey(int keyCode, int gameAction) {
        softKeyPressed = false;

        // Key code -6 dispatches the focused menu entry while the menu is open; otherwise it
        // dispatches the left command, and otherwise it opens the menu if the list has entries.
        if (keyCode == -6) {
            softKeyPressed = true;
            if (menuOpen) {
                // Dispatching the selected entry relies on menu.focusIndex lining up with the
                // commands list.
                Command cmd = (Command) commands.get(menu.focusIndex);
                screen.dispatchCommand(cmd); //即使去执行command所对应的事件
                // Closing the menu clears measured, so layout swaps the Select and Cancel texts
                // back to the command labels.
                menuOpen = false;
                measured = false;

                return true;
            }
            if (leftCommand != null) {
                screen.dispatchCommand(leftCommand);

                return true;
            }
            if (commands.size() > 0) {
                menuOpen = true;
                measured = false;

                return true;
            } else {
                return false;
            }
        } else if (keyCode == -7) {
            // Key code -7 first closes an open menu without dispatching anything; only with the
            // menu closed does it fire the right command.
            softKeyPressed = true;
            if (menuOpen) {
                menuOpen = false;
                measured = false;
                return true;
            }
            if (rightCommand != null) {
                screen.dispatchCommand(rightCommand); //即使去执行rightcommand所对应的事件
                return true;
            } else {
                return false;
            }
        } else {
            if (menuOpen) {
                // A nonzero key code is mapped again through the screen, so the passed gameAction
                // counts only when keyCode is 0.
                if (keyCode != 0) {
                    gameAction = screen.getGameAction(keyCode); //确定游戏操作常量对应着哪一个键
                }

                // FIRE acts like -6: it dispatches the focused entry and closes the menu.
                if (gameAction == Canvas.FIRE) {
                    int index = menu.focusIndex;
                    Command cmd = (Command) commands.get(index);
                    screen.dispatchCommand(cmd);
                    menuOpen = false;
                    measured = false;
                    return true;
                }

                // Other keys go to the menu; when the menu takes one, measured is cleared so
                // layout recomputes the scroll flags.
                boolean handled = menu.handleKey(keyCode, gameAction);
                if (handled) {
                    measured = false;
                }
                return handled;
            }

            // With the menu closed, keys other than -6 and -7 are left to the caller.
            return false;
        }
    }

    public void applyStyle(StyleSheet style) {
        super.applyStyle(style);
    }

    public boolean animate() {
        // Returns true if any part still needs frames; the menu is asked only while it is open.
        boolean animating = false;

        if (background != null) {
            animating |= background.needsUpdate();
        }

        if (menuOpen) {
            animating |= menu.animate();
        }

        if (leftLabel != null) {
            animating |= leftLabel.animate();
        }

        if (rightLabel != null) {
            animating |= rightLabel.animate();
        }

        return animating;
    }
}
