/*
 * Starts the game by showing a GameCanvas and, on request, swaps in a one-field Form to collect a
 * name for the high score table. showSaveForm remembers the HighScores object and slot, and
 * commandAction writes the entry when the save command arrives, then returns to the same canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// 游戏入口 MIDlet，负责管理应用生命周期与高分表单展示。
// 主要职责：
// 1) 初始化并展示 GameCanvas（游戏画布）。
// 2) 在需要保存高分时弹出一个简单 Form（文本输入框）让玩家输入名字。
// 3) 保持对 HighScores 的引用以便在表单提交时调用保存逻辑。

public class BHMID extends MIDlet implements CommandListener
{
    Command saveCommand;
    HighScores store;
    TextField nameField;
    GameCanvas gc;
    // 当前用于保存高分的槽位索引（当用户输入名字时使用）
    int slot;


	/**
	 * The first call creates the GameCanvas; every call shows it.
	 */
	protected void startApp() throws javax.microedition.midlet.MIDletStateChangeException {
		if (gc == null)
			gc = new GameCanvas(this);
		Display.getDisplay(this).setCurrent(gc);
	}
	protected void pauseApp() 
	{
		
	}
	protected void destroyApp(boolean unconditional) throws javax.microedition.midlet.MIDletStateChangeException {
		// notifyDestroyed tells the platform the MIDlet has finished; nothing is saved here.
		notifyDestroyed();
		
	}

    // 当游戏需要保存高分时调用。
    // 参数 hs 是保存高分的对象引用，id 是应该保存到哪个槽位。
    // 该方法会构造一个简单的 Form 用于收集玩家输入的名字。
    void showSaveForm(HighScores hs, int id)  
    {
    	store = hs;
    	slot = id;
        Form saveForm = new Form("");
        // The name is limited to 6 characters.
        nameField = new TextField("","",6,TextField.ANY);
        saveForm.append(nameField);
        saveCommand = new Command("存储",Command.OK,1);
        saveForm.addCommand(saveCommand);   
    	Display.getDisplay(this).setCurrent(saveForm);
        saveForm.setCommandListener(this);      
    }

    void exitApp()  
    {
		// The destroyApp body throws no checked exception, so the empty handler only satisfies the
		// declared one.
		try {
			destroyApp(true);
		} catch (MIDletStateChangeException e) {			
		}
    }
    
    private void showCanvas()
    {
    	Display.getDisplay(this).setCurrent(gc);
    }



        // 处理来自 Form 的命令事件。画布状态为 1 且玩家触发保存命令时，
        // 若该槽位可记录高分则将名字写入 HighScores，然后切回画布。
        public void commandAction(Command c, Displayable s) 
        {
            // Commands arriving in any other canvas subState are ignored and the form stays on
            // screen.
            if (c == saveCommand && gc.subState == 1) 
            {
                String name = nameField.getString();
                // The name is stored only when the slot still qualifies; either way the form is
                // dropped and the canvas is shown again.
                if (store.isHighScore(slot))
    		        store.addEntry(name, slot);
                nameField = null;
        	    saveCommand = null;
                showCanvas();
            }
        }
}
