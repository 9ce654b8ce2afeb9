package app.mytasks
