/*
 * A full-screen canvas that runs the game loop on its own thread and hands input and painting to
 * SceneManager's static methods. The constructor creates a 320 by 240 SceneManager and initialises
 * the Achievements singleton with the midlet and this canvas. Once startThread is called, each
 * loop pass updates the scene, repaints, forces the repaint through and sleeps for the rest of the
 * frame. Clearing running ends the loop, and the midlet then exits.
 */
package unnamed;

import com.db3.DBAgameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//Canvas类提供自己的游戏事件,如图形用户界面泛型事件

public final class Dialog extends Canvas implements Runnable
{
    private Thread gameThread;
    private SceneManager engine;
    private Achievements achievements;

    /**
     * Read once per loop pass, so setting it false from any thread ends the loop after the current
     * frame and exits the midlet.
     */
    public static boolean running = true;

    public Dialog(DBAgameMidlet midlet)
    {
        engine = new SceneManager(320,240);
        achievements = Achievements.getInstance();
        achievements.init(midlet,this,this); //初始化游戏资源
        setFullScreenMode(true);
    }

    public final void run()
    {
        System.currentTimeMillis();

        while (running)
        {
            // Holds the frame start time, then is reused below to hold how long the frame took.
            long t1 = System.currentTimeMillis();

            // 更新人物属性或移动
            SceneManager.update();
            // 绘画
            repaint();
            // 更新所有repaint()请求
            serviceRepaints();
            // 每次画面加载延迟
            if ((t1 = System.currentTimeMillis() - t1) < SceneManager.frameMillis )
            {
                // The thread sleeps only while a stage is ready, otherwise the next frame starts
                // at once; with frameMillis 50 and a 12 ms frame it sleeps 38 ms.
                if(GameScreen.stageReady)
                {
                    try
                    {
                        Thread.sleep(SceneManager.frameMillis - t1);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }

            }

            System.currentTimeMillis();
        }
        // Reached only after running turns false.
        DBAgameMidlet.instance.exit();
    }


    //当手机屏幕被触摸时调用本事件
    protected final void pointerPressed(int x, int y)
    {
        SceneManager.pointerPressed(x, y);
    }

    //当手机屏幕接触被释放时调用本事件
    protected final void pointerReleased(int x, int y)
    {
        SceneManager.pointerReleased(x, y);
    }

    //每个键按下时都会执行的事件
    protected final void keyPressed(int keyCode)
    {
        SceneManager.keyPressed(keyCode);
    }

    //每个键释放时都会执行的事件
    protected final void keyReleased(int keyCode)
    {
        SceneManager.keyReleased(keyCode);
    }

    public final void paint(Graphics g)
    {
        SceneManager.paint(g);
    }

    //开启线程
    public final void startThread()
    {
        // The null check makes repeated calls harmless; the field is never cleared, so a loop that
        // has ended cannot be started again here.
        if (gameThread == null)
        {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    //画布被隐藏时执行事件
    protected final void hideNotify()
    {
        // Called when the canvas leaves the screen, so on return the scene shows its continue
        // prompt rather than play going on.
        SceneManager.showContinuePrompt();
    }
}
