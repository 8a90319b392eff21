/*
 * Keeps one animation per sprite in a single shared map and plays them frame by frame.
 * addAnimation, clearAnimation and onStep all go through one synchronized dispatcher, switched by
 * a Constant.ACTION_LIST_* code. Each step advances every unfinished animation by one. It swaps
 * the sprite's bitmap when a frame's target step is reached and fires the reference object's
 * start, step and end events. The inside flag marks that the dispatcher is running, so a call made
 * from an event handler is passed to a new thread instead of being run in place.
 */
package com.valrivo.enginex.animation;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.sprite.SpriteTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Animator {
    private static Animator instance = null;
    /**
     * Keyed by sprite, so a sprite can hold only one animation at a time; it is created together
     * with the instance in getInstance.
     */
    private HashMap<Sprite2D,Animation> animations = null;

    /**
     * True only while the dispatcher body runs; it is reset in the finally block.
     */
    boolean inside=false;

    /**
     * Created lazily on first use; after destroy the next call builds a fresh instance with an
     * empty map.
     */
    public  static Animator getInstance(){
        if(instance==null) {
            instance = new Animator();
            instance.animations = new HashMap<>();
        }
        return  instance;
    }

    public static void destroy(){
        instance=null;
    }
    public void clearAnimation(Sprite2D sprite){
        this.actionListAnimator(this.animations,Constant.ACTION_LIST_REMOVE,0,null,sprite,null,0,false);
    }
    /**
     * Frames are played when onStep reaches each frame's target step; initialStep is the step
     * counter's value before the first onStep call.
     */
    public void addAnimation(int idAnimation,Object2D object,Sprite2D sprite, List<Frame> frames, int initialStep, boolean loop){
        this.actionListAnimator(this.animations,Constant.ACTION_LIST_ADD,idAnimation,object,sprite,frames,initialStep,loop);
    }
    public void onStep(int step){
        this.actionListAnimator(this.animations,Constant.ACTION_LIST_STEP,0,null,null,null,0,false);
    }
    private synchronized void actionListAnimator(HashMap<Sprite2D,Animation> list,int action,int idAnimation,Object2D object, Sprite2D pSprite, List<Frame> pFrames, int initialStep, boolean loop){
        // The method is synchronized and Java locks are reentrant, so only a call from the same
        // thread, such as an event handler fired below, can see inside set to true.
        if(this.inside) {
            EngineX.show("Warning: [Animator] Entrada simultanea, Esta creando concurrencia, favor no ejecutar ninguna accion de animacion dentro de los eventos de la animaciones, actualmente va experimentar resultados no deseados, si va a ejecutar otra animacion hagalo con flag y que el siguiente paso lea el flag y ejecute la nueva animacion");
            final HashMap<Sprite2D,Animation> listF = list;
            final int actionF = action;
            final int idAnimationF = idAnimation;
            final Object2D objectF = object;
            final Sprite2D pSpriteF = pSprite;
            final List<Frame> pFramesF = pFrames;
            final int initialStepF = initialStep;
            final boolean loopF = loop;
            // The new thread blocks on this object's lock until the outer call returns, and only
            // then applies the deferred action, so the order among several deferred calls is not
            // fixed.
            Thread t = new Thread(new Runnable(){
                public void run(){
                    actionListAnimator(listF,actionF,idAnimationF,objectF,pSpriteF,pFramesF,initialStepF,loopF);
                }
            });
            t.start();
        }else {
            this.inside=true;
            try {
            switch (action) {
                case Constant.ACTION_LIST_ADD: {
                    // A null sprite or frame list is ignored without any error.
                    if (pSprite != null && pFrames != null) {
                        Animation ani = new Animation(idAnimation);
                        ani.setFrames(pFrames);
                        ani.setStep(initialStep);
                        ani.setLoop(loop);
                        ani.setRefObject(object);
                        // The highest target step across all frames, floored at 0; for example
                        // targets 1, 3 and 2 give a maxStep of 3, and an empty list gives 0.
                        int maxStep = 0;
                        for (int i = 0; i < pFrames.size(); i++) {
                            if (pFrames.get(i).getTargetStep() > maxStep) {
                                maxStep = pFrames.get(i).getTargetStep();
                            }
                        }
                        ani.setMaxStep(maxStep);
                        // Putting the same sprite again replaces its earlier animation and resets
                        // its state.
                        this.animations.put(pSprite, ani);
                    }
                }
                break;
                case Constant.ACTION_LIST_REMOVE: {
                    this.animations.remove(pSprite);
                }
                break;
                case Constant.ACTION_LIST_STEP: {
                    // In every call made in this class, list is this.animations, so stepping walks
                    // the same map that add and remove change.
                    Iterator it = list.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Sprite2D, Animation> entry = (Map.Entry<Sprite2D, Animation>) it.next();
                        Sprite2D sprite = entry.getKey();
                        Animation animation = entry.getValue();
                        if (!animation.finalized) {
                            animation.setStep(animation.getStep() + 1);
                            // With maxStep 3 and initialStep 0, steps run 1, 2, 3; the next step,
                            // 4, either wraps to 1 when looping or ends the animation.
                            if (animation.getStep() > animation.getMaxStep()) {
                                if (animation.isLoop()) {
                                    animation.setStep(1);
                                } else {
                                    // A finished animation is skipped by all later steps but stays
                                    // in the map until clearAnimation removes it.
                                    animation.finalized = true;
                                    // The end event gets the step that went past maxStep, such as
                                    // 4 in the example above.
                                    if(animation.getRefObject() != null && animation.getRefObject().getEventAnimationEnd()!=null) {
                                        animation.getRefObject().getEventAnimationEnd().action(animation.getId(),animation.getRefObject(),false,animation.getStep());
                                    }
                                }
                            }
                            List<Frame> frames = animation.getFrames();
                            if (frames != null) {
                                for (int i = 0; i < frames.size(); i++) {
                                    // Only the first frame whose target equals the current step is
                                    // applied; steps with no matching frame leave the sprite's
                                    // bitmap unchanged.
                                    if (frames.get(i).getTargetStep() == animation.getStep()) {
                                        SpriteTool.getInstance().convertToBitmap(sprite, frames.get(i).getSpriteSrc());
                                        if(animation.getRefObject() != null && animation.getRefObject().getEventAnimationStep()!=null) {
                                            animation.getRefObject().getEventAnimationStep().action(animation.getId(),animation.getRefObject(),false,animation.getStep());
                                        }
                                        // On the first applied frame, the step event fires before
                                        // the start event.
                                        if(!animation.isStarted()){
                                            animation.setStarted(true);
                                            if(animation.getRefObject() != null && animation.getRefObject().getEventAnimationStart()!=null) {
                                                animation.getRefObject().getEventAnimationStart().action(animation.getId(),animation.getRefObject(),true,animation.getStep());
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            } finally {
                // Reset even when an event or a conversion throws, so later calls still run here.
                this.inside=false;
            }
        }
    }
}
